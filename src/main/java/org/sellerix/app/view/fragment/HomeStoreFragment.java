/*
 * Shows a paged list of stores from a Retrofit service, under a list header that holds ten
 * category buttons and three tabs that pick the search type. initViews inflates the header, wires
 * the clicks and creates the service; initData then sets the tab listeners, loads the first page
 * and installs pull-to-refresh. A full reload (initListData) reads the city and coordinates from
 * preferences, requests from row 0 and replaces both the list and the adapter. loadMore appends
 * the next page, using the last item's startRow as its offset. loadSeq is raised by each full
 * reload, so any response that belongs to an older reload is ignored.
 */
package org.sellerix.app.view.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.HomeStoreBean;
import org.sellerix.app.databinding.FragmentHomeStoreBinding;
import org.sellerix.app.databinding.LayoutStoreHeaderBinding;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.activity.StoreCatListActivity;
import org.sellerix.app.view.activity.StoreSearchActivity;
import org.sellerix.app.view.adapter.HomeStoreAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

public class HomeStoreFragment extends GBaseFragment<FragmentHomeStoreBinding> implements View.OnClickListener{

    int page = 1;
    String userId;
    private LocationClient client;

    /*header里的控件*/
    private LayoutStoreHeaderBinding headerBinding;
    /**
     * Created in initViews. initData and every later reload use it, so initViews must run before
     * any request is made.
     */
    PayService service;
    /**
     * The longitude and latitude are kept as strings. They go to the store-list request and also
     * to the category screen as extras.
     */
    String longitude;
    String latitude;
    String cityId;
    /**
     * Row offset sent to the server. It is 0 on a full reload; on load-more it is the startRow
     * reported by the last loaded item.
     */
    Integer startRow;
    /**
     * Each successful full reload replaces this list with the response list, which also backs the
     * adapter.
     */
    List<HomeStoreBean> infoDataList = new ArrayList<>();
    HomeStoreAdapter myAdapter;
    /**
     * Sent as 0 in every request here, because nothing shown changes it.
     */
    int storeType = 0;
    /**
     * Passed to every HomeStoreAdapter this fragment creates.
     */
    boolean hasTitle = true;
    //由头部的三个tab切换：1、2、3
    int searchType = 1;
    // Bumped by every full reload; responses from an older reload are dropped.
    int loadSeq = 0;
    @Override
    protected int setContentLayout() {
        return R.layout.fragment_home_store;
    }

    //初始化控件
    @Override
    protected void initViews(View contentView) {

        // On API level 19 and below, erjiLayout is hidden.
        if (Build.VERSION.SDK_INT <= 19) {
            oBinding.erjiLayout.setVisibility(View.GONE);
        }

        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_store_header, null, false);

        oBinding.storeSearch.setOnClickListener(this);
        headerBinding.storeMeishi.setOnClickListener(this);
        headerBinding.storeGouwu.setOnClickListener(this);
        headerBinding.storeFuwu.setOnClickListener(this);
        headerBinding.storeJiaoyu.setOnClickListener(this);
        headerBinding.storeYule.setOnClickListener(this);
        headerBinding.storeJiaju.setOnClickListener(this);
        headerBinding.storeLvyou.setOnClickListener(this);
        headerBinding.storeHunqing.setOnClickListener(this);
        headerBinding.storeShangwu.setOnClickListener(this);
        headerBinding.storeQita.setOnClickListener(this);

        //查用户名userId
        userId = PreferencesUtils.getString("user_name");
        //retofit的service对象
        service = RetrofitManagerWechat.getInstance().getService(PayService.class);

        // As a list header, the category buttons and tabs scroll along with the stores.
        oBinding.listHome2.addHeaderView(headerBinding.getRoot());
        oBinding.pullToRefresh2.setFootHeight(1);
    }

    @Override
    protected void initData() {
        // tabClick and refreshData only register listeners. initListData sends the first request,
        // using the service created in initViews.
        tabClick();
        initListData();
        refreshData();
    }

    /*初始化数据*/
    public void initListData() {
        // Falls back to city "1" when no city id is stored.
        cityId = PreferencesUtils.getString("city_id", "1");
        // The home tab's latest location fix, likewise; "0" when none is stored yet.
        longitude = PreferencesUtils.getString("longitude", "0");
        latitude = PreferencesUtils.getString("latitude", "0");
        // A full reload always restarts paging from the first row.
        startRow = 0;
        // Captures this reload's number. For example, a tab click during the first load raises
        // loadSeq to 2, so the first response, which holds seq 1, is dropped.
        final int seq = ++loadSeq;
        //retofit的connect
        Call<GSResponse2<List<HomeStoreBean>>> call = service.getStoreList(searchType, storeType, latitude, longitude, cityId, startRow);
        call.enqueue(new GCallBack2<GSResponse2<List<HomeStoreBean>>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<List<HomeStoreBean>>> call, GSResponse2<List<HomeStoreBean>> result) {
                // The progress bar is hidden before the stale check, so even a dropped response
                // clears it.
                oBinding.publishInfoProgress2.setVisibility(View.GONE);
                if (seq != loadSeq) {
                    return;
                }
                List<HomeStoreBean> list = result.getData();
                // The response list itself becomes infoDataList and backs the new adapter.
                // loadMore appends to infoDataList, so it relies on the adapter holding this same
                // list.
                infoDataList = list;
                // An empty result still replaces the list and adapter, which clears the stores
                // already shown, and the user also sees the no-more-data toast.
                if (ListUtils.isEmpty(list)) {
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                /*定义listview用的adapter*/
                myAdapter = new HomeStoreAdapter(context, infoDataList, hasTitle);
                /*自动调getView()填充listView*/
                oBinding.listHome2.setAdapter(myAdapter);
                // Called right after the new adapter is set, so the ListView draws the new rows.
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                oBinding.publishInfoProgress2.setVisibility(View.GONE);
                // On an error or failure the earlier list and adapter stay in place.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                oBinding.publishInfoProgress2.setVisibility(View.GONE);
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void refreshData() {
        oBinding.pullToRefresh2.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // initListData only enqueues its request, so finishRefresh runs at once and does
                // not wait for the response.
                initListData();
                oBinding.pullToRefresh2.finishRefresh();
            }

            @Override
            public void loadMore() {
                // With an empty or unloaded list, startRow keeps its current value, which is 0
                // after a full reload.
                if (!ListUtils.isEmpty(infoDataList)) {
                    // The server returns a paging cursor on each item. If the last item reports
                    // startRow 20, the next request asks from row 20.
                    HomeStoreBean model = infoDataList.get(infoDataList.size() - 1);
                    startRow = model.getStartRow();
                }
                // The number is read but not raised, so a reload that starts while this page is
                // loading makes this page's response stale.
                final int seq = loadSeq;
                Call<GSResponse2<List<HomeStoreBean>>> call = service.getStoreList( searchType, storeType, latitude, longitude, cityId, startRow);
                call.enqueue(new GCallBack2<GSResponse2<List<HomeStoreBean>>>() {
                    @Override
                    public void onSuccessed(Call<GSResponse2<List<HomeStoreBean>>> call, GSResponse2<List<HomeStoreBean>> result) {
                        // Appending to a list from an older reload would mix results from
                        // different tabs or positions, so stale pages are dropped.
                        if (seq != loadSeq) {
                            return;
                        }
                        List<HomeStoreBean> list = result.getData();
                        if (!ListUtils.isEmpty(list)) {
                            page += 1;
                            // This mutates the same list the adapter holds, so
                            // notifyDataSetChanged alone shows the new rows.
                            infoDataList.addAll(list);
                            // The adapter is still null if no full reload has succeeded yet, so it
                            // is created here around the appended list.
                            if (myAdapter == null) {
                                myAdapter = new HomeStoreAdapter(context, infoDataList, hasTitle);
                                oBinding.listHome2.setAdapter(myAdapter);
                            }
                            myAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                    }
                });
                // Like finishRefresh, this runs right after enqueueing and not when the page
                // arrives.
                oBinding.pullToRefresh2.finishLoadMore();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //hidden false表示到前台
        if (!hidden){
            initListData();
        }
    }

    /*点击事件*/
    @Override
    public void onClick(View view) {
        // The search button opens StoreSearchActivity. Every other view routed here is one of the
        // ten header category buttons.
        if (view.getId() == R.id.store_search){
            Intent intent = new Intent(context, StoreSearchActivity.class);
            startActivity(intent);
        }else {
            // These are the defaults if the id matches no case. Each registered category button
            // does match one.
            String storeCatName = "";
            int storeCatId = 0;
            Intent intent = new Intent(context, StoreCatListActivity.class);
            // Maps each header button to a display name and a numeric category id from 1 to 10.
            // Both are passed to StoreCatListActivity.
            switch (view.getId()) {
                case R.id.store_meishi:
                    storeCatName = "餐饮美食";
                    storeCatId = 1;
                    break;
                case R.id.store_gouwu:
                    storeCatName = "购物天地";
                    storeCatId = 2;
                    break;
                case R.id.store_fuwu:
                    storeCatName = "生活服务";
                    storeCatId = 3;
                    break;
                case R.id.store_jiaoyu:
                    storeCatName = "教育培训";
                    storeCatId = 4;
                    break;
                case R.id.store_yule:
                    storeCatName = "休闲娱乐";
                    storeCatId = 5;
                    break;
                case R.id.store_jiaju:
                    storeCatName = "家居建材";
                    storeCatId = 6;
                    break;
                case R.id.store_lvyou:
                    storeCatName = "旅游酒店";
                    storeCatId = 7;
                    break;
                case R.id.store_hunqing:
                    storeCatName = "婚庆摄影";
                    storeCatId = 8;
                    break;
                case R.id.store_shangwu:
                    storeCatName = "商务服务";
                    storeCatId = 9;
                    break;
                case R.id.store_qita:
                    storeCatName = "其他商家";
                    storeCatId = 10;
                    break;
            }
            //跳转的时候可以传输一些参数
            intent.putExtra("storeCatName", storeCatName);
            intent.putExtra("storeCatId", storeCatId);
            // The coordinates are the ones read at the last full reload.
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            startActivity(intent);
        }


    }

    /**
     * Each tab colours its own text and underline with colorPrimary and resets the other two to
     * black text on a white underline. It then sets searchType to 1, 2 or 3 and reloads the list.
     */
    public void tabClick() {
        headerBinding.tab1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBinding.tab1Text.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                headerBinding.tab1Line.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                headerBinding.tab2Text.setTextColor(ContextCompat.getColor(context, R.color.black));
                headerBinding.tab2Line.setBackgroundColor(ContextCompat.getColor(context, R.color.comm_white));
                headerBinding.tab3Text.setTextColor(ContextCompat.getColor(context, R.color.black));
                headerBinding.tab3Line.setBackgroundColor(ContextCompat.getColor(context, R.color.comm_white));
                // This must be set before initListData, which reads searchType when it builds the
                // request.
                searchType = 1;
                initListData();
            }
        });
        headerBinding.tab2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBinding.tab1Text.setTextColor(ContextCompat.getColor(context, R.color.black));
                headerBinding.tab1Line.setBackgroundColor(ContextCompat.getColor(context, R.color.comm_white));
                headerBinding.tab2Text.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                headerBinding.tab2Line.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                headerBinding.tab3Text.setTextColor(ContextCompat.getColor(context, R.color.black));
                headerBinding.tab3Line.setBackgroundColor(ContextCompat.getColor(context, R.color.comm_white));
                // This tab requests searchType 2 and starts a fresh reload from row 0.
                searchType = 2;
                initListData();
            }
        });
        headerBinding.tab3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBinding.tab1Text.setTextColor(ContextCompat.getColor(context, R.color.black));
                headerBinding.tab1Line.setBackgroundColor(ContextCompat.getColor(context, R.color.comm_white));
                headerBinding.tab2Text.setTextColor(ContextCompat.getColor(context, R.color.black));
                headerBinding.tab2Line.setBackgroundColor(ContextCompat.getColor(context, R.color.comm_white));
                headerBinding.tab3Text.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                headerBinding.tab3Line.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                // This tab requests searchType 3. Raising loadSeq in the reload discards any page
                // still pending for the previous tab.
                searchType = 3;
                initListData();
            }
        });
    }
}
