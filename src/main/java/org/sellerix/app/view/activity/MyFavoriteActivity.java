/*
 * Lists the user's favorites with pull-to-refresh and load-more paging. onCreate reads the user
 * id, builds UserService and calls initListData for page 1, then refreshData registers the
 * listener that drives later reloads and pages. initListData replaces infoDataList and its
 * adapter. loadMore appends to infoDataList and reuses the adapter, so both paths share that list
 * and the page counter. Pressing back nulls infoDataList before finishing, which makes late
 * load-more replies return without touching the list.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.FavoritesBean;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.adapter.MyFavoriteAdapter;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.utils.ListUtils;

import retrofit2.Call;

public class MyFavoriteActivity extends AppCompatActivity{

    ProgressBar progressBar;
    ListView listView;//list控件
    MyFavoriteAdapter myAdapter;
    PullToRefreshLayout pullToRefreshLayout;
    List<FavoritesBean> infoDataList = new ArrayList<FavoritesBean>();
    Activity context;
    /**
     * Last page whose items are on screen; initListData resets it to 1, and it advances only when
     * a load-more reply brings items.
     */
    private int page = 1;
    UserService service;
    String userId;
    String listDataUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);

        ImageButton back = (ImageButton) this.findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                infoDataList = null;
                MyFavoriteActivity.this.finish();
            }
        });
        context = this;
        progressBar = (ProgressBar) findViewById(R.id.list_view_progress);
        listView = (ListView) findViewById(R.id.my_favorite_listview);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
        pullToRefreshLayout.setFootHeight(1);
        userId = this.getIntent().getStringExtra("userId");
        service = RetrofitManager.getInstance().getService(UserService.class);
        initListData();
        refreshData();
    }

    public void initListData() {
        page = 1;
        // Always asks for page 1, matching the reset of page just above.
        Call<GResponse<List<FavoritesBean>>> call = service.getFavorites(userId, 1);
        call.enqueue(new GCallBack<GResponse<List<FavoritesBean>>>() {

            @Override
            public void onSuccessed(Call<GResponse<List<FavoritesBean>>> call,
                                    GResponse<List<FavoritesBean>> result) {
                List<FavoritesBean> list = result.getData();
                if (!ListUtils.isEmpty(list)) {
                    // The reply's list object itself becomes infoDataList, so later load-more
                    // calls append into this same list.
                    infoDataList = list;
                    myAdapter = new MyFavoriteAdapter(context, infoDataList,
                            userId, service);
                    listView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                    // The spinner is hidden when a reply reaches onSuccessed or onFailed; onError
                    // leaves it as it is.
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "没有更多数据了",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, message,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "获取数据失败，请返回重试",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    //动态添加listView控件中的数据
    public void refreshData() {
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The refresh indicator is closed as soon as the request is queued; the list
                // itself is replaced later, in initListData's callback.
                initListData();
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                // Requests the page after the last one loaded without changing page first.
                // Example: page is 1, so page 2 is requested. If it returns items, page becomes 2
                // and the next pull asks for 3. If page 3 comes back empty, page stays 2, so the
                // next pull asks for 3 again.
                Call<GResponse<List<FavoritesBean>>> call = service.getFavorites(userId, page + 1);
                call.enqueue(new GCallBack<GResponse<List<FavoritesBean>>>() {

                    @Override
                    public void onSuccessed(Call<GResponse<List<FavoritesBean>>> call,
                                            GResponse<List<FavoritesBean>> result) {
                        // Each of the three callbacks closes the footer first, before any early
                        // return, so the load-more indicator is never left open.
                        pullToRefreshLayout.finishLoadMore();
                        // Only the back button sets infoDataList to null, so this check drops
                        // replies that arrive while the screen is closing.
                        if (infoDataList == null) {
                            return;
                        }
                        List<FavoritesBean> list = result.getData();
                        if (!ListUtils.isEmpty(list)) {
                            page = page + 1;
                            // Appends into the list the adapter was built over. If initListData
                            // has not succeeded yet, the adapter is created here.
                            infoDataList.addAll(list);
                            if (myAdapter == null) {
                                myAdapter = new MyFavoriteAdapter(context, infoDataList,
                                        userId, service);
                                listView.setAdapter(myAdapter);
                            }
                            myAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "没有更多数据了",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        pullToRefreshLayout.finishLoadMore();
                        // Unlike initListData, load-more errors show the fixed message rather than
                        // the server's text.
                        Toast.makeText(context, "获取数据失败，请返回重试",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        pullToRefreshLayout.finishLoadMore();
                        Toast.makeText(context, "获取数据失败，请返回重试",
                                Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }
}
