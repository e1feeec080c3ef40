/*
 * Shows a paged list of store promotions for the city saved in preferences. onCreate wires the
 * views, fills the category code-to-label map, loads the first page and installs the
 * pull-to-refresh listener. Pulling down reloads from row 0 and replaces both the list and the
 * adapter. Pulling up asks for rows after the last loaded item and appends them. infoDataList and
 * adapter are shared by both paths, and the category map is filled before any request, so every
 * adapter built here receives the full map.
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

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.app.bean.StoreActivityBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.adapter.StoreActivityListAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

/**
 * 门店信息-活动信息
 */

public class StoreActivityListActivity extends AppCompatActivity {

    /**
     * The activity itself, kept so the anonymous callbacks can hand it to Toast and to the
     * adapter.
     */
    Activity context;

    /**
     * Incremented once for each non-empty page appended by load-more.
     */
    int page = 1;

    // 城市ID
    String cityId;

    // 加载进度条
    ProgressBar progressBar;

    ListView listHome;
    /**
     * Null until the first non-empty response, whether that comes from the initial load or from
     * load-more.
     */
    StoreActivityListAdapter adapter;
    /**
     * Shared list: a first-page load swaps in a new list, and load-more appends to whichever list
     * is current.
     */
    List<StoreActivityBean> infoDataList = new ArrayList<>();


    /**
     * Offset sent to the server: 0 for the first page, otherwise copied from the last loaded item.
     */
    int startRow = 0;

    // 静态资源
    Map<String, String> activityCatMap = new HashMap<>();

    // 上拉刷新控件
    PullToRefreshLayout pullToRefresh;

    // 微信服务接口
    PayService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_list);

        context = this;
        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pullToRefresh = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
        listHome = (ListView) findViewById(R.id.list_home);
        progressBar = (ProgressBar) findViewById(R.id.publish_info_progress);

        service = RetrofitManagerWechat.getInstance().getService(PayService.class);

        // 获取当前城市ID
        cityId = PreferencesUtils.getString("city_id", "1");

        // The map must be filled first because both load paths pass it to the adapter they build.
        activityCat();
        initListData();
        refreshData();
    }

    /**
     * 查询列表数据
     */
    public void initListData() {
        progressBar.setVisibility(View.VISIBLE);

        // Resetting here makes both the initial load and each pull-down start again from the first
        // page.
        startRow = 0;

        Call<GSResponse2<List<StoreActivityBean>>> call = service.getStoreActivityList(cityId, startRow);
        call.enqueue(new GCallBack2<GSResponse2<List<StoreActivityBean>>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<List<StoreActivityBean>>> call,
                                    GSResponse2<List<StoreActivityBean>> result) {
                progressBar.setVisibility(View.GONE);

                // 处理分页结果
                List<StoreActivityBean> list = result.getData();
                // A non-empty page replaces the shared list and gets a fresh adapter, so the view
                // shows only this page.
                if (!ListUtils.isEmpty(list)) {
                    infoDataList = list;
                    adapter = new StoreActivityListAdapter(context, infoDataList, activityCatMap);
                    listHome.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // On an empty page the items already shown stay in place.
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                progressBar.setVisibility(View.GONE);

                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                progressBar.setVisibility(View.GONE);

                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 处理上拉刷新事件
     */
    public void refreshData() {
        pullToRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                initListData();
                // Called right after the request is queued, so the refresh indicator stops before
                // the response arrives.
                pullToRefresh.finishRefresh();
            }

            @Override
            public void loadMore() {
                // 读取数据
                if (!ListUtils.isEmpty(infoDataList)) {
                    // The server supplies the next offset on each item; if the last item's
                    // startRow is 20, the next request asks from 20. With no items loaded,
                    // startRow keeps its last value.
                    StoreActivityBean model = infoDataList.get(infoDataList.size() - 1);
                    startRow = model.getStartRow();
                }

                // 去链接数据
                Call<GSResponse2<List<StoreActivityBean>>> call = service.getStoreActivityList(cityId, startRow);
                call.enqueue(new GCallBack2<GSResponse2<List<StoreActivityBean>>>() {
                    @Override
                    public void onSuccessed(Call<GSResponse2<List<StoreActivityBean>>> call,
                                            GSResponse2<List<StoreActivityBean>> result) {
                        // 处理分页结果
                        List<StoreActivityBean> list = result.getData();
                        if (!ListUtils.isEmpty(list)) {
                            page++;
                            infoDataList.addAll(list);
                            // The adapter is still null when the first load was empty or failed,
                            // so the first successful load-more creates it.
                            if (adapter == null) {
                                adapter = new StoreActivityListAdapter(context, infoDataList, activityCatMap);
                                listHome.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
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
                // Like refresh, this stops the indicator as soon as the request is queued.
                pullToRefresh.finishLoadMore();
            }
        });
    }

    /**
     * 创建活动分类
     */
    public void activityCat() {
        // Pairs of code and label; each code becomes a key in activityCatMap with its label as the
        // value.
        String[][] stores = {
                {"1", "满减"},
                {"2", "折扣"},
                {"3", "抽奖"},
                {"4", "免费"},
                {"5", "特价"},
                {"6", "其它"}
        };
        for (int i = 0; i < stores.length; i++) {
            String[] item = stores[i];
            activityCatMap.put(item[0], item[1]);
        }
    }

}
