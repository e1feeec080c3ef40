/*
 * Shows a paged list of news items for the city id saved in preferences, loaded through the
 * Retrofit UserService. onCreate binds the views, reads the city id, creates the service, requests
 * page 1 through initData and then connects pull-to-refresh through refreshData. A refresh asks
 * for page 1 again and replaces the list, while load-more asks for page + 1 and appends to it.
 * Both paths share infoDataList, adapter and page, and each response arrives later on a GCallBack
 * callback, not at the point of the call.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.NewsBean;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.adapter.NewsAdapter;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

public class NewsAndNoticeActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    /**
     * Starts empty, is replaced as a whole by each non-empty page 1 from initData, and is appended
     * to by load-more; it is the list passed to the adapter.
     */
    List<NewsBean> infoDataList = new ArrayList<>();
    Activity context;
    NewsAdapter adapter;
    ProgressBar progressBar;

    /**
     * Falls back to "1" when no "city_id" preference is stored; every request, first page and
     * later pages alike, uses this value.
     */
    String cityId;

    UserService service;

    /**
     * The last page shown. It advances only after a non-empty next page arrives, and initData
     * resets it to 1 once a non-empty page 1 arrives.
     */
    int page;

    PullToRefreshLayout pullToRefreshLayout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_and_notice);
        context = this;
        //监听返回
        ImageView back = (ImageView)findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsAndNoticeActivity.this.finish();
            }
        });
        //控件
        progressBar = (ProgressBar)findViewById(R.id.list_view_progress);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        final LinearLayoutManager manager=new LinearLayoutManager(this);
        //设置管理器
        recyclerView.setLayoutManager(manager);
        //cityId
        cityId = PreferencesUtils.getString("city_id", "1");
        // Has to be set before initData runs, because initData calls service at once.
        service = RetrofitManager.getInstance().getService(UserService.class);
        //数据
        initData();
        //数据刷新，加载更多
        refreshData();
    }

    /**
     * Always asks for page 1. A non-empty result replaces the list, builds a new adapter and hides
     * the progress bar. An empty result, an error or a failure only hides the bar and shows a
     * toast, so the current list and page stay as they were.
     */
    public void initData() {
        Call<GResponse<List<NewsBean>>> call = service.getNewsAndNotice(cityId, 1);
        call.enqueue(new GCallBack<GResponse<List<NewsBean>>>(){
            @Override
            public void onSuccessed(Call<GResponse<List<NewsBean>>> call, GResponse<List<NewsBean>> result) {
                List<NewsBean> list = result.getData();
                if (!ListUtils.isEmpty(list)) {
                    page = 1;
                    // Swaps the whole list reference, so pages added earlier by load-more are
                    // dropped and not merged.
                    infoDataList = list;
                    adapter = new NewsAdapter(context, infoDataList);
                    //设置适配器
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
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
        pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.pull_to_refresh);
        pullToRefreshLayout.setFootHeight(1);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                initData();
                // Runs right after the request is queued, not when it returns, so the refresh
                // indicator closes before the new data arrives.
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                // The page number is worked out when the request is sent, so with page 2 shown it
                // asks for 3; page only goes up in the success branch, and if no first page has
                // arrived yet, page is 0 and this asks for page 1.
                Call<GResponse<List<NewsBean>>> call = service.getNewsAndNotice(cityId, page + 1);
                call.enqueue(new GCallBack<GResponse<List<NewsBean>>>() {
                    @Override
                    public void onSuccessed(Call<GResponse<List<NewsBean>>> call, GResponse<List<NewsBean>> result) {
                        List<NewsBean> list = result.getData();
                        if (!ListUtils.isEmpty(list)) {
                            page++;
                            infoDataList.addAll(list);
                            // The adapter is still null when initData has not yet delivered a
                            // non-empty page, for example after the first load failed, so
                            // load-more creates it here.
                            if (adapter == null) {
                                adapter = new NewsAdapter(context, infoDataList);
                                recyclerView.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                    }
                });
                // As with finishRefresh, this closes the load-more footer without waiting for the
                // queued request.
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }
}
