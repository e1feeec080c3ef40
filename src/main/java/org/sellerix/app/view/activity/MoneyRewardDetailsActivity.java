/*
 * Shows a paged, pull-to-refresh list of detail entries for the reward whose id arrives in the
 * "id" intent extra. onCreate requests page one right away and then installs the refresh listener.
 * initListData replaces the list and the adapter with page one, while load-more requests page+1
 * and appends the results. page and infoDataList are shared by both paths, and page advances only
 * when a load-more returns entries.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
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
import org.sellerix.app.bean.MoneyRewardDetailsBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.adapter.MoneyRewardDetailsAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;

import retrofit2.Call;

/**
 *  赏金详情
 * */
public class MoneyRewardDetailsActivity extends AppCompatActivity {

    /**
     * Only the first-page callbacks hide this bar; load-more leaves it alone.
     */
    ProgressBar progressBar;
    Activity context;
    PullToRefreshLayout pullToRefreshLayout;
    ListView listView;
    MoneyRewardDetailsAdapter myAdapter;
    PayService service;
    /**
     * Last page loaded; initListData resets it to 1.
     */
    private int page = 1;
    List<MoneyRewardDetailsBean> infoDataList = new ArrayList<>();
    int limit = 20;
    /**
     * Null when the intent has no "id" extra. It is sent unchanged with every request.
     */
    String infoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_reward_details);
        context = this;

        ImageButton  back = (ImageButton) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = (ProgressBar)findViewById(R.id.list_view_progress);
        pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.pull_to_refresh);
        pullToRefreshLayout.setFootHeight(1);
        listView = (ListView)findViewById(R.id.money_reward_details_listview);
        service = RetrofitManagerWechat.getInstance().getService(PayService.class);
        Intent intent = getIntent();
        infoId = intent.getStringExtra("id");
        // The first page is requested directly here, with no user lookup before it. refreshData
        // then only attaches the listener.
        initListData();
        refreshData();

    }
    // 获取数据
    public void initListData(){
        // Reset so that a load-more after a refresh asks for page 2.
        page = 1;
        // The arguments go in the order id, page, limit. In the list screen, limit comes before
        // page.
        Call<GSResponse2<List<MoneyRewardDetailsBean>>> call = service.getMoneyRewardInforDetailList(infoId,page,limit);
        call.enqueue(new GCallBack2<GSResponse2<List<MoneyRewardDetailsBean>>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<List<MoneyRewardDetailsBean>>> call, GSResponse2<List<MoneyRewardDetailsBean>> result) {

                List<MoneyRewardDetailsBean> list = result.getData();
                if(!ListUtils.isEmpty(list)){
                    // Replacing both the list and the adapter means a refresh drops any pages
                    // added by load-more.
                    infoDataList = list;
                    myAdapter = new MoneyRewardDetailsAdapter(context,infoDataList);
                    listView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                }else {
                    progressBar.setVisibility(View.GONE);
                    // An empty first page keeps whatever is already shown and only reports that
                    // there is no more data.
                    Toast.makeText(context,"没有更多数据了",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(int code, String message) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
            }
        });

    }
    //刷新加载分页
    public void refreshData() {
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {

                initListData();
                // Closes the refresh indicator right after enqueuing, before the reply arrives.
                pullToRefreshLayout.finishRefresh();

            }

            @Override
            public void loadMore() {

                // Only the page number drives paging here, with no row cursor. With page at 1,
                // this asks for page 2 with 20 entries per page.
                Call<GSResponse2 <List<MoneyRewardDetailsBean>>> call = service.getMoneyRewardInforDetailList(infoId,page+1,limit);
                call.enqueue(new GCallBack2<GSResponse2 <List<MoneyRewardDetailsBean>>>() {
                    @Override
                    public void onSuccessed(Call<GSResponse2 <List<MoneyRewardDetailsBean>>> call, GSResponse2 <List<MoneyRewardDetailsBean>> result) {

                        List<MoneyRewardDetailsBean> list = result.getData();
                        if(!ListUtils.isEmpty(list)){
                            // Advanced only on a non-empty page, so after an error or an empty
                            // reply the next pull-up asks for the same page again.
                            page ++;
                            infoDataList.addAll(list);
                            // An adapter is missing when the first page failed or came back empty,
                            // so one is built here on the appended list.
                            if (myAdapter == null) {
                                myAdapter = new MoneyRewardDetailsAdapter(context,infoDataList);
                                listView.setAdapter(myAdapter);
                            }
                            myAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(context,"没有更多数据了",Toast.LENGTH_SHORT).show();
                        }
                        // Closed in all three callbacks, so a pull-up can start again.
                        pullToRefreshLayout.finishLoadMore();


                    }

                    @Override
                    public void onError(int code, String message) {
                        Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishLoadMore();
                    }
                });


            }
        });

    }

}
