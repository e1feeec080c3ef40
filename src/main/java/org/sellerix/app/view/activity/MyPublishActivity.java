/*
 * Shows the user's published items in a paged list with pull-to-refresh and load-more. onCreate
 * reads userId from the intent, loads page one through initListData and installs the refresh
 * listener. A refresh repeats that first-page load, which swaps in a new list and adapter.
 * loadMore asks for the page after page and appends the results to infoDataList, the list the
 * adapter was built over. page advances only when a page comes back with items, so an empty or
 * failed load-more retries the same page next time.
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
import org.sellerix.app.bean.MyPublishBean;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.adapter.MyPublishAdapter;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.utils.ListUtils;

import retrofit2.Call;

public class MyPublishActivity extends AppCompatActivity {

    Activity context;
    ListView listView;
    List<MyPublishBean> infoDataList = new ArrayList<>();
    /**
     * Last page that returned items; it starts at 1 and goes back to 1 on refresh.
     */
    private int page = 1;
    String listDataUrl;
    ProgressBar progressBar;
    String userId;
    MyPublishAdapter myAdapter;
    UserService service;
    PullToRefreshLayout pullToRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        context = this;

        ImageButton back = (ImageButton)findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.list_view_progress);

        listView = (ListView)findViewById(R.id.my_publish_listview);
        pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.pull_to_refresh);

        userId = getIntent().getStringExtra("userId");

        service = RetrofitManager.getInstance().getService(UserService.class);

        initListData();
        // Only installs the pull listener; the first load was already started on the line above.
        refreshData();
    }

    public void initListData() {
        page = 1;
        Call<GResponse<List<MyPublishBean>>> call = service.getMyPublish(userId, page);
        call.enqueue(new GCallBack<GResponse<List<MyPublishBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<MyPublishBean>>> call, GResponse<List<MyPublishBean>> result) {
                List<MyPublishBean> list = result.getData();
                if (!ListUtils.isEmpty(list)) {
                    // The fetched list becomes the backing list, so load-more appends to this one,
                    // and a new adapter is built over it.
                    infoDataList = list;
                    myAdapter = new MyPublishAdapter(context, userId, service, infoDataList);
                    listView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void refreshData() {
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                initListData();
                // The refresh indicator is closed as soon as the request is queued, before its
                // reply arrives.
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                // Example: after page 1, this asks for page 2, and page becomes 2 only if items
                // come back.
                Call<GResponse<List<MyPublishBean>>> call = service.getMyPublish(userId, page+1);
                call.enqueue(new GCallBack<GResponse<List<MyPublishBean>>>() {
                    @Override
                    public void onSuccessed(Call<GResponse<List<MyPublishBean>>> call, GResponse<List<MyPublishBean>> result) {
                        List<MyPublishBean> list = result.getData();
                        if (!ListUtils.isEmpty(list)) {
                            page += 1;
                            infoDataList.addAll(list);
                            // No adapter exists yet when the first page was empty or failed, so
                            // one is made over the list here.
                            if (myAdapter == null) {
                                myAdapter = new MyPublishAdapter(context, userId, service, infoDataList);
                                listView.setAdapter(myAdapter);
                            }
                            myAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                        // Each of the three callbacks ends the load-more indicator.
                        pullToRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(int code, String message) {
                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishLoadMore();
                    }
                });
            }
        });
    }

}
