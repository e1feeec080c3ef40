/*
 * Shows the user's coupons in a list. onCreate wires the back button and views, gets a PayService
 * from RetrofitManagerWechat, reads the user id from the launching intent and calls initListData
 * once. initListData queues an asynchronous getMyCoupon request. Its callback either installs a
 * new MyCouponAdapter over the returned list or shows a toast saying there are no coupons. The
 * progress spinner is shown before the request and hidden in each of the three callback paths.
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
import org.sellerix.app.view.adapter.MyCouponAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;

import retrofit2.Call;

/**
 * 我的优惠卡券界面
 */

public class MyCouponActivity extends AppCompatActivity{

    ProgressBar progressBar;
    ListView listHome;

    Activity context;
    MyCouponAdapter myAdapter;
    List<StoreCouponBean> dataList = new ArrayList<StoreCouponBean>();
    PayService service;
    String userId;
    /**
     * Sent unchanged as the second argument of getMyCoupon; nothing in this class changes it from
     * 0.
     */
    int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);

        context = this;

        ImageButton back = (ImageButton) this.findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyCouponActivity.this.finish();
            }
        });

        //load data
        progressBar = (ProgressBar) findViewById(R.id.publish_info_progress);
        listHome = (ListView) findViewById(R.id.list_home);
        service = RetrofitManagerWechat.getInstance().getService(PayService.class);
        // Null if the intent carries no "userId" extra; it is passed as is to both the request and
        // the adapter.
        userId = this.getIntent().getStringExtra("userId");
        initListData();
    }

    public void initListData() {
        progressBar.setVisibility(View.VISIBLE);
        Call<GSResponse2<List<StoreCouponBean>>> call = service.getMyCoupon(userId,state);
        call.enqueue(new GCallBack2<GSResponse2<List<StoreCouponBean>>>() {

            @Override
            public void onSuccessed(Call<GSResponse2<List<StoreCouponBean>>> call, GSResponse2<List<StoreCouponBean>> result) {
                List<StoreCouponBean> list = result.getData();
                // A non-empty reply replaces dataList and gets a fresh adapter, which also
                // receives service and userId. An empty or null list only shows a toast and leaves
                // any adapter already on the list untouched.
                if (!ListUtils.isEmpty(list)) {
                    dataList = list;
                    myAdapter = new MyCouponAdapter(context, dataList,
                            service, userId);
                    listHome.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "暂时还没有可使用的卡券",
                            Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String message) {
                // onError shows the server's own message text, while onFailed, for transport
                // failures, shows a fixed message instead.
                Toast.makeText(context, message,
                        Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, "获取数据失败，请返回重试",
                        Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);

            }
        });
    }
}
