/*
 * Lists the stores followed by the user whose id arrives as the "userId" extra, loaded once at
 * startup through a Retrofit service. initListData shows the progress bar. The callback then
 * either installs a new adapter over the returned list or shows a toast, and every outcome hides
 * the progress bar again.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.HomeStoreBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.adapter.HomeStoreAttentionAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;

import retrofit2.Call;

public class MyAttentionStoreActivity extends AppCompatActivity {
    Activity context;
    ListView listHome;
    ProgressBar progressBar;
    String userId;
    PayService service;
    List<HomeStoreBean> infoDataList = new ArrayList<>();
    /**
     * Always false here, and passed unchanged to every adapter built.
     */
    boolean hasTitle = false;
    HomeStoreAttentionAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention_store);
        context = this;
        ImageView backArrow = (ImageView)findViewById(R.id.back_arrow);
        backArrow .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.publish_info_progress);
        listHome = (ListView) findViewById(R.id.list_home);
        service = RetrofitManagerWechat.getInstance().getService(PayService.class);

        userId = getIntent().getStringExtra("userId");
        initListData();
    }

    public void initListData(){
        progressBar.setVisibility(View.VISIBLE);
        Call<GSResponse2<List<HomeStoreBean>>> call = service.getAttentions(userId);
        call.enqueue(new GCallBack2<GSResponse2<List<HomeStoreBean>>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<List<HomeStoreBean>>> call, GSResponse2<List<HomeStoreBean>> result) {
                List<HomeStoreBean> list = result.getData();
                // When ListUtils reports the list empty, the previous rows and adapter stay and
                // only a toast appears.
                if (!ListUtils.isEmpty(list)) {
                    // The field is replaced rather than refilled, so each successful call builds a
                    // new adapter around the new list.
                    infoDataList = list;
                    myAdapter = new HomeStoreAttentionAdapter(context, infoDataList, hasTitle);
                    listHome.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String message) {
                // Shows the server's message text as given.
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
