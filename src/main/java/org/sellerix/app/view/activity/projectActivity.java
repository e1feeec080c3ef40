/*
 * Shows a paged list of ProjectShareBean items for the city id saved in preferences, loaded
 * through PayService.getProject into a RecyclerView. initData fetches page 1 and replaces both the
 * list and the adapter. refreshData makes a pull-down call initData again and a pull-up fetch
 * page+1 and append it. Both paths share page, infoDataList and adapter. page advances only after
 * a non-empty next page arrives, and only the first-page callbacks hide the progress bar.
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
import org.sellerix.app.bean.ProjectShareBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.adapter.ProjectAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

public class projectActivity extends AppCompatActivity {
    PayService service;
    PullToRefreshLayout pullToRefreshLayout;
    RecyclerView recyclerView;
    ProjectAdapter adapter;
    Activity context;
    String cityId;
    List<ProjectShareBean> infoDataList = new ArrayList<>();
    ProgressBar progressBar;
    /**
     * Last page loaded; initData resets it to 1 and loadMore raises it only on a non-empty result.
     */
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);

        context = this;

        ImageView back = (ImageView)findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                projectActivity.this.finish();
            }
        });

        service = RetrofitManagerWechat.getInstance().getService(PayService.class);

        progressBar = (ProgressBar)findViewById(R.id.list_view_progress);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        // Falls back to "1" when no "city_id" preference is saved.
        cityId = PreferencesUtils.getString("city_id","1");
        initData();
        // The first load is already enqueued before the pull listeners are attached.
        refreshData();
    }

    public void initData(){
        page = 1;
        Call<GSResponse2<List<ProjectShareBean>>> call = service.getProject(cityId,page);

        call.enqueue(new GCallBack2<GSResponse2<List<ProjectShareBean>>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<List<ProjectShareBean>>> call, GSResponse2<List<ProjectShareBean>> result) {
                List<ProjectShareBean> list = result.getData();
                if(!ListUtils.isEmpty(list)){
                    // Replaces the list object with the response list and builds a new adapter on
                    // it, so later loadMore calls append into this response list.
                    infoDataList = list;
                    adapter = new ProjectAdapter(context,infoDataList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // The progress bar is hidden in the success, empty, error and failure branches
                    // alike.
                    progressBar.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void refreshData(){
        pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.pull_to_refresh);
        pullToRefreshLayout.setFootHeight(1);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                initData();
                // Called right after initData enqueues, so the refresh indicator closes before the
                // page-1 response arrives.
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                // Asks for the page after the current one without changing page yet: with page 1
                // it requests 2, and page becomes 2 only if that list is non-empty. An empty,
                // error or failed response leaves page as it was, so the next pull asks for the
                // same page.
                Call<GSResponse2<List<ProjectShareBean>>> call = service.getProject(cityId,page+1);
                call.enqueue(new GCallBack2<GSResponse2<List<ProjectShareBean>>>() {
                    @Override
                    public void onSuccessed(Call<GSResponse2<List<ProjectShareBean>>> call, GSResponse2<List<ProjectShareBean>> result) {
                        List<ProjectShareBean> list = result.getData();
                        if(!ListUtils.isEmpty(list)){
                            page++;
                            // infoDataList backs the adapter; it is built here if initData has not built it.
                            infoDataList.addAll(list);
                            // initData leaves adapter null when its response was empty, an error
                            // or a failure.
                            if(adapter == null){
                                adapter = new ProjectAdapter(context,infoDataList);
                                recyclerView.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                    }
                });
                // Like finishRefresh above, this runs as soon as the request is enqueued, not when
                // it completes.
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }
}
