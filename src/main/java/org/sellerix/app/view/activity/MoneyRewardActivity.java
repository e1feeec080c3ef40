/*
 * Shows a paged, pull-to-refresh list of money reward entries for the city and location passed in
 * the launching intent. onCreate wires the views and two Retrofit services, then looks up the
 * current user. Every outcome of that lookup calls initListData, which loads page one and builds
 * the adapter. The refresh listener reloads page one on pull-down; on pull-up it requests the next
 * page using the startRow of the last loaded entry and appends the results. page, startRow and
 * infoDataList are shared by the first-page path and the load-more path, so a refresh resets page
 * to 1 and replaces the list.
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
import android.widget.TextView;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.MoneyRewardBean;
import org.sellerix.app.bean.User;
import org.sellerix.app.service.PayService;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.adapter.MoneyRewardAdapter;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

/**
 *  赏金页面
 * */

public class MoneyRewardActivity extends AppCompatActivity {

    /**
     * Only the callbacks of initListData hide this bar; the load-more path never touches it.
     */
    ProgressBar progressBar;
    Activity context;
    PullToRefreshLayout pullToRefreshLayout;
    ListView listView;
    MoneyRewardAdapter myAdapter;
    PayService service;
    UserService service2;
    TextView rule;
    /**
     * Number of the last page loaded. initListData resets it to 1, and it rises only after a
     * load-more returns a non-empty page, so a failed or empty load-more asks for the same page
     * next time.
     */
    private int page = 1;
    /**
     * Holds every entry shown. A successful first-page load replaces it, and load-more extends it
     * in place.
     */
    List<MoneyRewardBean> infoDataList = new ArrayList<>();
    /**
     * Page size sent with every list request.
     */
    private int limit = 20;
    String cityId;
    /**
     * Read from the intent extras, with 0.0 when an extra is absent. They are boxed from primitive
     * extras, so toString() in the requests always has a value to format.
     */
    Double longitude,latitude;
    /**
     * Set only inside loadMore, from the last entry of infoDataList. When that list is empty it
     * keeps its previous value.
     */
    Integer startRow;
    /**
     * Filled from the user lookup in getMyId, only when that lookup succeeds.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_reward);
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
        listView = (ListView)findViewById(R.id.money_reward_listview);
        rule = (TextView)findViewById(R.id.rule);
        // List requests go through the instance from RetrofitManagerWechat, while the user lookup
        // uses RetrofitManager.
        service = RetrofitManagerWechat.getInstance().getService(PayService.class);
        service2 = RetrofitManager.getInstance().getService(UserService.class);
        Intent intent = getIntent();
        // Null if the intent has no "city_id" extra. It is passed unchanged to every list request.
        cityId = intent.getStringExtra("city_id");
        longitude = intent.getDoubleExtra("longitude",0.0);
        latitude = intent.getDoubleExtra("latitude",0.0);
        //规则
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rule = new Intent(context,RewardRuleActivity.class);
                startActivity(rule);
            }
        });

        // The first page is requested from this lookup's callbacks, whether or not it succeeds,
        // so the list loads after the user lookup returns.
        getMyId();
        // Only installs the pull listener. It runs right away, while the user lookup started by
        // getMyId is still pending.
        refreshData();


    }


    // 获取数据
    public void initListData(){
        // Reset before the request, so the following load-more asks for page 2 whatever had been
        // loaded before.
        page = 1;
        // The first page always uses startRow 0; later pages take startRow from the last loaded
        // entry.
        Call<GSResponse2<List<MoneyRewardBean>>> call = service.getMoneyRewardInforList(0,cityId,longitude.toString(),latitude.toString(),limit,page);
        call.enqueue(new GCallBack2<GSResponse2<List<MoneyRewardBean>>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<List<MoneyRewardBean>>> call, GSResponse2<List<MoneyRewardBean>> result) {

                List<MoneyRewardBean> list = result.getData();
                if(!ListUtils.isEmpty(list)){
                    // A new adapter is built on the returned list each time, so a refresh discards
                    // pages added by load-more instead of merging with them.
                    infoDataList = list;
                    myAdapter = new MoneyRewardAdapter(context,infoDataList);
                    listView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                }else {
                    progressBar.setVisibility(View.GONE);
                    // An empty first page leaves any earlier list and adapter on screen and only
                    // shows this message.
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
                // Called right after enqueuing, so the refresh indicator closes without waiting
                // for the response.
                pullToRefreshLayout.finishRefresh();

            }

            @Override
            public void loadMore() {
                // If the list is empty, startRow is not updated and the request reuses whatever it
                // last held.
                if(!ListUtils.isEmpty(infoDataList)){
                    MoneyRewardBean model = infoDataList.get(infoDataList.size()-1);
                    startRow = model.getStartRow();
                }
                // Example: after page 1 returned 20 entries, page is 1, so this asks for page 2
                // with the startRow of entry 20. On success page becomes 2.
                Call<GSResponse2 <List<MoneyRewardBean>>> call = service.getMoneyRewardInforList(startRow,cityId,longitude.toString(),latitude.toString(),limit,page+1);
                call.enqueue(new GCallBack2<GSResponse2 <List<MoneyRewardBean>>>() {
                    @Override
                    public void onSuccessed(Call<GSResponse2 <List<MoneyRewardBean>>> call, GSResponse2 <List<MoneyRewardBean>> result) {

                        List<MoneyRewardBean> list = result.getData();
                        if(!ListUtils.isEmpty(list)){
                            page ++;
                            infoDataList.addAll(list);
                            // An adapter does not exist yet when the first page failed or came
                            // back empty, so this page becomes the first content shown.
                            if(myAdapter == null){
                                myAdapter = new MoneyRewardAdapter(context,infoDataList);
                                listView.setAdapter(myAdapter);
                            }
                            myAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(context,"没有更多数据了",Toast.LENGTH_SHORT).show();
                        }
                        // The footer is closed in every callback, so the next pull-up can start.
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

    public void getMyId(){

        // The IM id comes from stored preferences and is sent to the user lookup as read.
        String imId = PreferencesUtils.getString("user_im_id");
        Call<GResponse<User>> call = service2.getUserInfoByImId(imId);
        call.enqueue(new GCallBack<GResponse<User>>() {
            @Override
            public void onSuccessed(Call<GResponse<User>> call, GResponse<User> result) {
                User currentUser = result.getData();
                userId = currentUser.getUserid();
                initListData();

            }

            @Override
            public void onError(int code, String message) {
                // Lookup failures are not reported to the user; the list still loads, and userId
                // keeps its previous value.
                initListData();
            }

            @Override
            public void onFailed(Throwable t) {
                initListData();
            }
        });

    }


}
