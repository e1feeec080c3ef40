/*
 * Shows the coupons of one store in a list. onCreate binds the views, gets a PayService from the
 * shared Retrofit manager, reads the store id from the launching intent and then calls
 * initListData once. initListData shows the progress bar and queues an asynchronous request. Each
 * of its three callbacks hides the bar again, so the bar does not stay visible after a reply or a
 * failure.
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

import java.util.ArrayList;
import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.StoreCouponBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.adapter.MyStoreCouponAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;

import retrofit2.Call;

public class MyStoreCouponActivity extends AppCompatActivity {
    ListView listHome;
    Activity context;
    PayService service;
    /**
     * Taken from the "storeId" intent extra, so it is null when the launcher supplied none. It is
     * passed both to the request and to the adapter.
     */
    String storeId;

    ProgressBar progressBar;

    MyStoreCouponAdapter myAdapter;
    List<StoreCouponBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store_coupon);
        context = this;
        ImageButton backButton = (ImageButton) findViewById(R.id.back_arrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.publish_info_progress);

        listHome = (ListView) findViewById(R.id.list_home);

        service = RetrofitManagerWechat.getInstance().getService(PayService.class);

        storeId = getIntent().getStringExtra("storeId");

        initListData();
    }

    public void initListData() {
        progressBar.setVisibility(View.VISIBLE);

        // The request is queued rather than executed, so onCreate returns before any data arrives.
        Call<GSResponse2<List<StoreCouponBean>>> call = service.getMyStoreCoupon(storeId);
        call.enqueue(new GCallBack2<GSResponse2<List<StoreCouponBean>>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<List<StoreCouponBean>>> call, GSResponse2<List<StoreCouponBean>> result) {
                List<StoreCouponBean> list = result.getData();
                // When ListUtils reports the list empty, dataList and the ListView stay as they
                // were and only a toast is shown.
                if (!ListUtils.isEmpty(list)) {
                    dataList = list;
                    // A fresh adapter is built around the returned list on every successful load
                    // rather than an existing one being updated.
                    myAdapter = new MyStoreCouponAdapter(context, dataList, storeId);
                    listHome.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "暂时还没有需要管理的卡券", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String message) {
                // onError shows the message the callback passes in, while onFailed, which receives
                // a Throwable, shows a fixed text.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
