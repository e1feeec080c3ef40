/*
 * Shows a pull-to-refresh list of coupons the user can receive, fetched page by page from
 * PayService. onCreate reads the city and user IDs from preferences and the coordinates from the
 * launching intent. It then calls initListData to load the first page from row 0, and refreshData
 * to attach the pull listener. A pull-down reruns initListData, which swaps in a new list and a
 * new adapter. A pull-up reads the next offset from the last loaded item and appends the returned
 * page to dataList. Both paths write the shared startRow and dataList fields.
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
import org.sellerix.app.bean.StoreCouponBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.adapter.CanReceiveCouponAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

public class CanReceiveCouponActivity extends AppCompatActivity {
    Activity context;
    ListView listHome;
    CanReceiveCouponAdapter myAdapter;
    ProgressBar progressBar;
    /**
     * Rows behind the adapter. initListData replaces this list with each non-empty first page, and
     * loadMore appends to whichever list is currently assigned here.
     */
    List<StoreCouponBean> dataList = new ArrayList<>();
    int page = 0;
    PullToRefreshLayout pullToRefresh;
    PayService service;
    /**
     * cityId and userId fall back to "1" when nothing is stored. latitude and longitude are null
     * when the launcher did not put those extras.
     */
    String cityId,userId,latitude,longitude;
    /**
     * Row offset sent with each request: 0 for the first page, otherwise the getStartRow value of
     * the last loaded item.
     */
    int startRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_receive_coupon);
        context = this;
        ImageButton back = (ImageButton) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        progressBar = (ProgressBar) findViewById(R.id.publish_info_progress);
        listHome = (ListView) findViewById(R.id.list_home);
        pullToRefresh = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
        //用SP取数据
        service = RetrofitManagerWechat.getInstance().getService(PayService.class);
        cityId = PreferencesUtils.getString("city_id","1");
        userId = PreferencesUtils.getString("user_name","1");
        Intent intent = getIntent();
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");

        // The first page is enqueued before the pull listener exists, so a user pull can only
        // start after the initial request.
        initListData();
        refreshData();

    }

    /**
     * Resets the offset to 0 and enqueues the first-page request. The progress bar stays visible
     * until one of the three callbacks hides it.
     */
    public void initListData() {
        progressBar.setVisibility(View.VISIBLE);
        startRow=0;
        Call<GSResponse2<List<StoreCouponBean>>> call = service.getCanReceiveCoupon(userId,cityId,latitude,longitude,startRow);
        call.enqueue(new GCallBack2<GSResponse2<List<StoreCouponBean>>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<List<StoreCouponBean>>> call, GSResponse2<List<StoreCouponBean>> result) {
                progressBar.setVisibility(View.GONE);
                List<StoreCouponBean> list = result.getData();
                // A non-empty page replaces dataList and installs a fresh adapter. An empty page
                // keeps the previous rows and adapter and only shows the no-more-data toast.
                if(!ListUtils.isEmpty(list)){
                    dataList = list;
                    myAdapter = new CanReceiveCouponAdapter(context, dataList, service, userId);
                    listHome.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                }
                else{
                    Toast.makeText(context,"没有更多数据了",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(int code, String message) {
                // Each failure path hides the progress bar before the toast, so the spinner never
                // stays up after a finished request.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
            }
        });//service
    }//inilistdata

    /**
     * Only installs the listener and makes no request itself.
     */
    public void refreshData() {
        pullToRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A refresh goes through initListData, so it resets startRow to 0 and replaces the
                // rows instead of appending to them.
                initListData();
                pullToRefresh.finishRefresh();
            }

            @Override
            public void loadMore() {
                // Example: if the last loaded item reports startRow 20, the next request asks from
                // row 20. With no rows loaded, startRow keeps its current value, which is 0 after
                // initListData.
                if(!ListUtils.isEmpty(dataList)){
                    StoreCouponBean model = dataList.get(dataList.size()-1);
                    startRow = model.getStartRow(); }
                Call<GSResponse2<List<StoreCouponBean>>> call = service.getCanReceiveCoupon(userId,cityId,latitude,longitude,startRow);
                call.enqueue(new GCallBack2<GSResponse2<List<StoreCouponBean>>>() {
                    @Override
                    public void onSuccessed(Call<GSResponse2<List<StoreCouponBean>>> call, GSResponse2<List<StoreCouponBean>> result) {
                        List<StoreCouponBean> list = result.getData();
                        if(!ListUtils.isEmpty(list)){
                            page++;
                            // New rows go to the end of the list, so the next loadMore takes its
                            // offset from the newest item.
                            dataList.addAll(list);
                            // myAdapter is built here if initListData has not yet received a
                            // non-empty first page.
                            if(myAdapter == null){
                                myAdapter = new CanReceiveCouponAdapter(context, dataList, service, userId);
                                listHome.setAdapter(myAdapter);
                            }
                            myAdapter.notifyDataSetChanged();
                        }
                        else{
                            Toast.makeText(context,"没有更多数据了",Toast.LENGTH_SHORT).show();
                        }
                        // finishLoadMore runs on success, error and failure alike, so the
                        // load-more indicator is cleared whatever the result.
                        pullToRefresh.finishLoadMore();
                    }

                    @Override
                    public void onError(int code, String message) {
                        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                        pullToRefresh.finishLoadMore();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
                        pullToRefresh.finishLoadMore();
                    }
                });//service
            }

        });//pull


    }//refresh
}
