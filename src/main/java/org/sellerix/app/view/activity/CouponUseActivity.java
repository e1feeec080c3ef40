/*
 * Shows which users have used one coupon. onCreate reads the coupon and store ids from the
 * launching intent and starts an asynchronous Retrofit call. Its callback either fills the list
 * with a CouponUserAdapter or shows a toast. The progress bar shown when the request starts is
 * hidden on each of the three callback outcomes.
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
import org.sellerix.app.bean.CouponReceiveUserBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.adapter.CouponUserAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;

import retrofit2.Call;

public class CouponUseActivity extends AppCompatActivity {
    ListView listHome;
    CouponUserAdapter myAdapter;
    Activity context;
    ProgressBar progressBar;

    PayService service;
    /**
     * Both ids are read once from intent extras, and either may be null if the launcher left it
     * out. couponId selects the list to fetch, while storeId is only handed on to the adapter.
     */
    String couponId, storeId;
    List<CouponReceiveUserBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_use);

        context = this;
        ImageButton back = (ImageButton) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponUseActivity.this.finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.publish_info_progress);
        listHome = (ListView) findViewById(R.id.list_home);

        // The service must be created here, before initListData, because the request is built from
        // it.
        service = RetrofitManagerWechat.getInstance().getService(PayService.class);

        couponId = getIntent().getStringExtra("couponId");
        storeId = getIntent().getStringExtra("storeId");
        initListData();

    }

    /**
     * Only couponId goes into the request. A successful response replaces dataList rather than
     * adding to it, and each non-empty result builds a new adapter.
     */
    public void initListData() {
        progressBar.setVisibility(View.VISIBLE);

        Call<GSResponse2<List<CouponReceiveUserBean>>> call = service.getCouponUseList(couponId);

        call.enqueue(new GCallBack2<GSResponse2<List<CouponReceiveUserBean>>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<List<CouponReceiveUserBean>>> call,
                                    GSResponse2<List<CouponReceiveUserBean>> result) {
                List<CouponReceiveUserBean> list = result.getData();
                // A null or empty list keeps any previous adapter in place and only shows a toast.
                if (!ListUtils.isEmpty(list)) {
                    dataList = list;
                    myAdapter = new CouponUserAdapter(context, dataList, service, storeId);
                    listHome.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "暂时还没有客人使用卡券", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String message) {
                // Shows the message exactly as the error callback delivers it, with no fallback
                // text.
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
