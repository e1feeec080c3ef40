/*
 * Shows a pull-to-refresh list of stores for one category, whose name, id and coordinates arrive
 * as intent extras. initListData fetches the first page with startRow 0 and replaces the list. The
 * pull-up listener set in refreshData fetches the next page from the startRow of the last shown
 * item and appends it. Each of the three tabs sets searchType and starts a fresh load. Both load
 * paths share infoDataList, myAdapter and startRow, and loadGeneration lets a fresh load make any
 * reply still pending from an earlier request ignore its data.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.HomeStoreBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.adapter.HomeStoreAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

/**
 * 首页商家列表活动
 */
public class StoreCatListActivity extends AppCompatActivity {

    Activity context;
    PayService service;
    HomeStoreAdapter myAdapter;

    /**
     * catName fills the header text; longitude, latitude and cityId are set once in onCreate and
     * passed unchanged with every list request.
     */
    String userId, cityId, longitude, latitude, catName;
    /**
     * Selected tab, 1 to 3, set by the tab listeners; it starts at 1, the value the first tab's
     * listener sets.
     */
    int searchType = 1;
    int page = 1;
    /**
     * Category id from the storeCatId extra, 0 when the extra is missing.
     */
    int storeType;
    /**
     * Offset sent as startRow. Each fresh load resets it to 0, and each load-more first takes it
     * from the last loaded item; with an empty list it keeps its previous value.
     */
    Integer startRow;
    /**
     * Counts fresh loads so a page requested before the latest fresh load is dropped.
     */
    int loadGeneration;

    PullToRefreshLayout pullToRefresh;

    TextView tab1Text,tab2Text,tab3Text,storeCatName;
    RelativeLayout tab1Line,tab2Line,tab3Line;
    ListView listHome;
    ProgressBar progressBar;
    /**
     * Starts empty and is replaced by the first page's list on each non-empty fresh load.
     * Load-more pages are appended to it, and it is cleared in place when a fresh load returns
     * nothing.
     */
    List<HomeStoreBean> infoDataList = new ArrayList<>(); //首页商家列表list
    /**
     * Passed to each HomeStoreAdapter this class creates; this class never changes it from false.
     */
    boolean hasTitle = false; //是否有标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_cat_list);

        context = this;

        // 后退箭头
        ImageView imageView = (ImageView) findViewById(R.id.back_arrow);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreCatListActivity.this.finish();
            }});


        storeCatName=(TextView)findViewById(R.id.store_cat_name);
        pullToRefresh = (PullToRefreshLayout)findViewById(R.id.pull_to_refresh);
        tab1Text = (TextView) findViewById(R.id.tab1_text);
        tab2Text = (TextView) findViewById(R.id.tab2_text);
        tab3Text = (TextView) findViewById(R.id.tab3_text);
        tab1Line = (RelativeLayout) findViewById(R.id.tab1_line);
        tab2Line = (RelativeLayout) findViewById(R.id.tab2_line);
        tab3Line = (RelativeLayout) findViewById(R.id.tab3_line);
        listHome = (ListView)findViewById(R.id.list_home);
        progressBar = (ProgressBar)findViewById(R.id.publish_info_progress);

        //获取首页传来的分类ID参数
        Intent intent = getIntent();
        catName = intent.getStringExtra("storeCatName");
        storeType = intent.getIntExtra("storeCatId", 0);
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");
        // Missing or empty coordinates become "0" so requests always send a value for them.
        if (TextUtils.isEmpty(latitude)){
            latitude = "0";
        }
        if (TextUtils.isEmpty(longitude)){
            longitude = "0";
        }

        storeCatName.setText(catName);

        //获取服务接口
        service = RetrofitManagerWechat.getInstance().getService(PayService.class);

        //获取城市id
        cityId = PreferencesUtils.getString("city_id", "1");

        //列表数据
        initListData();

        // refreshData only registers the pull listeners. The first page was already requested by
        // initListData above, which uses service and cityId at once, so those assignments must
        // stay ahead of it.
        refreshData();//刷新

        // Tapping a tab before the first reply arrives starts a new load whose generation
        // supersedes the initial one.
        tabClick();//类别点击
    }

    /**
     * 页面列表数据 init
     */
    public void initListData(){
        // Shown on every fresh load and hidden by each of the three callbacks, including replies
        // that are then ignored as stale.
        progressBar.setVisibility(View.VISIBLE);
        // Because of this reset, a load-more after a fresh load that came back empty asks for the
        // first rows again.
        startRow = 0;//初始化值
        // Bumping the counter before enqueueing makes every reply still pending from an earlier
        // fresh load or load-more see a different generation and drop its data. For example, a
        // fresh load started at generation 2 makes a load-more captured at 1 return without
        // touching the list.
        final int generation = ++loadGeneration;
        Call<GSResponse2<List<HomeStoreBean>>> call = service.getStoreList(searchType, storeType, latitude, longitude, cityId, startRow);
        call.enqueue(new GCallBack2<GSResponse2<List<HomeStoreBean>>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<List<HomeStoreBean>>> call,
                                    GSResponse2<List<HomeStoreBean>> result) {
                progressBar.setVisibility(View.GONE);//清除进度条
                if (generation != loadGeneration) return;
                List<HomeStoreBean> list = result.getData();
                // An empty first page clears the previous rows, for example after switching tabs.
                if (!ListUtils.isEmpty(list)) {
                    // The list is replaced, not merged. loadMore appends to it.
                    infoDataList = list;

                    //填充ListView
                    myAdapter = new HomeStoreAdapter(context, infoDataList, hasTitle);
                    listHome.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                }else{
                    // Clears in place rather than replacing, so infoDataList stays the object the
                    // current adapter was built with; myAdapter is still null if no non-empty page
                    // has arrived yet.
                    infoDataList.clear();
                    if (myAdapter != null) myAdapter.notifyDataSetChanged();
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                progressBar.setVisibility(View.GONE);//清除进度条

                // Server-reported errors show the server's message, while transport failures below
                // show a fixed text.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                progressBar.setVisibility(View.GONE);//清除进度条

                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData() {

        pullToRefresh.setRefreshListener(new BaseRefreshListener(){
            @Override
            public void refresh() {
                initListData();
                // finishRefresh runs right after the request is enqueued, so the pull indicator
                // closes before the data arrives and the progress bar is what shows the pending
                // load.
                pullToRefresh.finishRefresh();//下拉结束
            }

            @Override
            public void loadMore() {
                // Continues from the startRow value on the last item; for example, if the last row
                // carries 20, the next request sends 20.
                if(!ListUtils.isEmpty(infoDataList)){//startRow
                    HomeStoreBean model = infoDataList.get(infoDataList.size()-1);
                    startRow = model.getStartRow();
                }
                // Captures the current generation without bumping it. A load-more therefore never
                // cancels a fresh load, but any fresh load or tab switch started before this reply
                // arrives makes it drop its page.
                final int generation = loadGeneration;
                Call<GSResponse2<List<HomeStoreBean>>> call = service.getStoreList(searchType, storeType, latitude, longitude, cityId, startRow);
                call.enqueue(new GCallBack2<GSResponse2<List<HomeStoreBean>>>() {
                    @Override
                    public void onSuccessed(Call<GSResponse2<List<HomeStoreBean>>> call,
                                            GSResponse2<List<HomeStoreBean>> result) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        List<HomeStoreBean> list = result.getData();
                        if (!ListUtils.isEmpty(list)) {
                            page++;
                            // Adds the page after the rows already in the current list object.
                            infoDataList.addAll(list);

                            // The new items go into the same list the adapter was built with, so a
                            // refresh is enough once the adapter exists.
                            if (myAdapter == null) {
                                myAdapter = new HomeStoreAdapter(context, infoDataList, hasTitle);
                                listHome.setAdapter(myAdapter);
                            }
                            myAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page leaves the list unchanged, so the next pull computes
                            // and requests the same offset again.
                            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Unlike a fresh load, server errors here show the fixed failure text
                        // instead of the server message.
                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                    }
                });
                // Like finishRefresh, this closes the indicator as soon as the request is
                // enqueued; no progress bar is shown for load-more.
                pullToRefresh.finishLoadMore();
            }
        });
    }

    /**
     * 类型点击效果
     */
    public void tabClick(){

        // Each of the three listeners colors its own text and underline with colorPrimary and
        // resets the other two to black text and a white underline. It then sets searchType to its
        // tab number and reloads from the first row.
        tab1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab1Text.setTextColor(ContextCompat.getColor(context, org.sellerix.app.R.color.colorPrimary));
                tab1Line.setBackgroundColor(ContextCompat.getColor(context, org.sellerix.app.R.color.colorPrimary));
                tab2Text.setTextColor(ContextCompat.getColor(context, org.sellerix.app.R.color.black));
                tab2Line.setBackgroundColor(ContextCompat.getColor(context, org.sellerix.app.R.color.comm_white));
                tab3Text.setTextColor(ContextCompat.getColor(context, org.sellerix.app.R.color.black));
                tab3Line.setBackgroundColor(ContextCompat.getColor(context, org.sellerix.app.R.color.comm_white));

                searchType = 1;
                // initListData resets startRow and bumps the generation, so load-more pages still
                // pending for the previous tab are discarded.
                initListData();
            }
        });

        tab2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab1Text.setTextColor(ContextCompat.getColor(context, org.sellerix.app.R.color.black));
                tab1Line.setBackgroundColor(ContextCompat.getColor(context, org.sellerix.app.R.color.comm_white));
                tab2Text.setTextColor(ContextCompat.getColor(context, org.sellerix.app.R.color.colorPrimary));
                tab2Line.setBackgroundColor(ContextCompat.getColor(context, org.sellerix.app.R.color.colorPrimary));
                tab3Text.setTextColor(ContextCompat.getColor(context, org.sellerix.app.R.color.black));
                tab3Line.setBackgroundColor(ContextCompat.getColor(context, org.sellerix.app.R.color.comm_white));

                searchType = 2;
                initListData();
            }
        });

        tab3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab1Text.setTextColor(ContextCompat.getColor(context, org.sellerix.app.R.color.black));
                tab1Line.setBackgroundColor(ContextCompat.getColor(context, org.sellerix.app.R.color.comm_white));
                tab2Text.setTextColor(ContextCompat.getColor(context, org.sellerix.app.R.color.black));
                tab2Line.setBackgroundColor(ContextCompat.getColor(context, org.sellerix.app.R.color.comm_white));
                tab3Text.setTextColor(ContextCompat.getColor(context, org.sellerix.app.R.color.colorPrimary));
                tab3Line.setBackgroundColor(ContextCompat.getColor(context, org.sellerix.app.R.color.colorPrimary));

                searchType = 3;
                initListData();
            }
        });
    }
}
