/*
 * Shows a paged list of listings for one category, fetched as JSON from a remote server, with
 * optional area and category dropdown filters and pull-to-refresh. onCreate builds a base URL
 * ending in "page=" and calls initListData to fetch page 1. refreshData wires pull-down to reload
 * page 1 and pull-up to fetch the next page. A choice in setMenu's dropdowns rebuilds the URL and
 * calls initListData again. Every request runs through getData on a new background thread, and the
 * result goes back to handler, whose message code decides whether rows replace the list, are
 * appended, or only a toast is shown. Background threads never touch infoDataList or the filter
 * lists themselves; they send messages to handler or post runnables to it.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.view.adapter.MyAdapters;
import org.sellerix.library.utils.PreferencesUtils;

public class ErjiCatActivity extends AppCompatActivity {

    /**
     * Read from preferences with a default of "1"; used in every URL built here except the one
     * built for a "flags" launch.
     */
    private String cityId;
    private String catId;
    /**
     * Category the screen was opened with. catId can later change through the category menu, but
     * this value stays fixed for the publish screen.
     */
    private String PrimaryCatId;
    private String catName;
    /**
     * Number of the last page whose rows were appended. It is reset to 1 on each fresh load and
     * advanced only by handler.
     */
    private int page = 1;

    ImageView backArrow;

    TextView title;
    TextView publish;

    TextView area;
    TextView category;


    /**
     * Current base URL, always ending in "&page=", so each request appends a page number to it.
     */
    String listDataUrl;
    /**
     * Starts equal to cityId, which matches the areaid of the placeholder entry at index 0 of
     * areaList.
     */
    String areaId;

    /**
     * Index 0 of each filter list is a placeholder entry. Entries are only ever appended, so the
     * positions of earlier entries never shift.
     */
    List<Map<String, Object>> areaList = new ArrayList<>();
    List<Map<String, Object>> catList = new ArrayList<>();

    /**
     * Rows shown by the list. This is the list handed to MyAdapters, and it is replaced by a new
     * list on every LIST_DATA_READY.
     */
    List<Map> infoDataList = new ArrayList<>();

    ListView listView;
    ProgressBar progressBar;
    PullToRefreshLayout pullToRefreshLayout;

    MyAdapters myAdapter;

    /**
     * True when the activity was launched with a "flags" extra. It hides the filter bar and
     * switches the publish target.
     */
    boolean flags = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erji_cat);

        Toolbar toolbar = (Toolbar)findViewById(R.id.erji_toolbar);
        setSupportActionBar(toolbar);
        backArrow = (ImageView) findViewById(R.id.back_arrow);

        // 返回上一页
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 公用数据
        cityId = PreferencesUtils.getString("city_id", "1");
        // With no area chosen yet, the area filter defaults to the city.
        areaId = cityId;

        // 区域列表
        area = (TextView) findViewById(R.id.erji_cat_area);

        // 分类列表
        category = (TextView) findViewById(R.id.erji_cat_cat);

        // 点击传过来的参数
        Intent intent = getIntent();
        catId = intent.getStringExtra("cat_id");
        // A "flags" launch hides the whole filter bar, and the menus below are never built for it.
        if (intent.hasExtra("flags")) {
            flags = true;
            LinearLayout catTool = (LinearLayout) findViewById(R.id.cat_tool);
            catTool.setVisibility(View.GONE);
        }
        // Copied before any menu choice can overwrite catId.
        PrimaryCatId = catId;
        catName = intent.getStringExtra("cat_name");

        // 标题
        title = (TextView) findViewById(R.id.erji_title);
        title.setText(catName);

        // 发布
        publish = (TextView) findViewById(R.id.erji_publish);
        // This check is made only against the launch category; a category picked later from the
        // menu does not change the button's visibility.
        if ("4".equals(catId)) {
            publish.setVisibility(View.GONE);
        }

        // 列表数据Api
        if (intent.hasExtra("flags")) {
            // These locals shadow the fields of the same names, so the field cityId keeps its
            // preference value and only this URL uses the intent's ids.
            String cityId = intent.getStringExtra("cityId");
            String areaId = intent.getStringExtra("areaId");
            String streetId = intent.getStringExtra("streetId");
            listDataUrl = "http://www.listings.example/app/getInforList.php?cityid=" + Uri.encode(cityId) + "&areaid=" + Uri.encode(areaId) + "&streetid=" + Uri.encode(streetId) + "&catid=" + Uri.encode(catId) + "&page=";
        } else {
            listDataUrl = "http://www.listings.example/app/getInforList.php?cityid=" + Uri.encode(cityId) + "&catid=" + Uri.encode(catId) + "&page=";
        }
        // Example: with cityId "1" and catId "7", the first request goes to
        // "...getInforList.php?cityid=1&catid=7&page=1".
        initListData(listDataUrl);

        // getAreaList and getCatList each add their placeholder synchronously, so both lists are
        // non-empty when setMenu runs here and both click handlers get bound. Fetched entries
        // arrive later.
        if (!intent.hasExtra("flags")) {
            // 区域数据
            getAreaList();

            // 分类数据
            getCatList();

            // category & area 点击事件
            setMenu();
        }

        // 刷新数据
        refreshData(listDataUrl);

    }

    // 列表数据初始化，及事件绑定
    public void initListData(final String listDataUrl) {

        // 清空数据
        infoDataList.clear();
        // Clearing the list and notifying the old adapter empties the screen at once, before the
        // new page arrives.
        page = 1;
        if (myAdapter != null) myAdapter.notifyDataSetChanged();
        // Stored in the field so that a later pull-to-refresh or load-more reuses the most
        // recently chosen filter.
        this.listDataUrl = listDataUrl;

        // The int is appended as text, giving for example "...&page=1".
        final String realUrl = listDataUrl + 1;
        progressBar = (ProgressBar) findViewById(R.id.list_view_progress);
        progressBar.setVisibility(View.VISIBLE);

        // 列表视图
        listView = (ListView) findViewById(R.id.info_data_listview);

        // 获取数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The response travels in the message, and the handler parses the one it was
                // sent with when the message arrives on the main thread.
                String responseData = getData(realUrl);
                // The status must be the string "200". A data value of "[]" is non-empty text, so
                // it still takes the LIST_DATA_READY path and simply yields zero rows.
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    Message message = new Message();
                    message.obj = responseData;
                    if (jsonObject.getString("status").equals("200")) {
                        String datas = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(datas)) {
                            message.what = LIST_DATA_READY;
                            handler.sendMessage(message);
                        } else {
                            message.what = NO_DATA;
                            handler.sendMessage(message);
                        }
                    } else {
                        message.what = ERRO;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // A missing "status" or "data" key, or a body that is not JSON, lands here and
                    // is reported as ERRO.
                    e.printStackTrace();
                    handler.sendEmptyMessage(ERRO);
                }
            }
        }).start();

        // 发布页绑定
        publish.setOnClickListener(new View.OnClickListener() {
            // The listener is rebound on every initListData call, and each binding replaces the
            // previous one.
            @Override
            public void onClick(View v) {
                // A "flags" launch forwards the launch intent's location extras. Otherwise the
                // publish screen gets PrimaryCatId, not any category picked from the menu.
                if (flags) {
                    Intent intent = new Intent(ErjiCatActivity.this, PostInformationActivity.class);
                    intent.putExtra("catid", catId);
                    intent.putExtra("catName", catName);
                    intent.putExtra("cityId", getIntent().getStringExtra("cityId"));
                    intent.putExtra("areaId", getIntent().getStringExtra("areaId"));
                    intent.putExtra("streetId", getIntent().getStringExtra("streetId"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ErjiCatActivity.this, PublishErjiInfoActivity.class);
                    intent.putExtra("catId", PrimaryCatId);
                    intent.putExtra("catName", catName);
                    startActivity(intent);
                }

            }
        });
    }

    // 刷新数据
    public void refreshData(final String listDataUrl) {
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
        pullToRefreshLayout.setFootHeight(1);
        // Both callbacks read the listDataUrl field, not this method's parameter, so they follow
        // filter changes made after the listener was set.
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // 刷新
                infoDataList.clear();
                // Resetting to 1 makes any load-more reply still in flight fail the page check in
                // handler, so it is dropped.
                page = 1;
                if (myAdapter != null) myAdapter.notifyDataSetChanged();
                final String realUrl = ErjiCatActivity.this.listDataUrl + 1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String responseData = getData(realUrl);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            Message message = new Message();
                            message.obj = responseData;
                            if (jsonObject.getString("status").equals("200")) {
                                String datas = jsonObject.getString("data");
                                if (!TextUtils.isEmpty(datas)) {
                                    message.what = LIST_DATA_READY;
                                    handler.sendMessage(message);
                                } else {
                                    message.what = NO_DATA;
                                    handler.sendMessage(message);
                                }
                            } else {
                                message.what = ERRO;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(ERRO);
                        }
                    }
                }).start();
                // Called right after the thread starts, so the indicator closes before the reply
                // arrives while the list stays empty.
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                // 加载更多
                final int nextPage = page + 1;
                String realUrl = ErjiCatActivity.this.listDataUrl + nextPage;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String responseData = getData(realUrl);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            Message message = new Message();
                            message.obj = responseData;
                            if (jsonObject.getString("status").equals("200")) {
                                // The requested page travels with the message, and the handler
                                // advances the counter when that page's rows arrive.
                                message.arg1 = nextPage;
                                String datas = jsonObject.getString("data");
                                if (!TextUtils.isEmpty(datas)) {
                                    message.what = LIST_DATA_REFRESH_READY;
                                    handler.sendMessage(message);
                                } else {
                                    message.what = NO_DATA;
                                    handler.sendMessage(message);
                                }
                            } else {
                                message.what = ERRO;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            // A failed load-more sends no message, so page stays unchanged and the
                            // next pull asks for the same page again.
                            e.printStackTrace();
                        }
                    }
                }).start();
                // As with refresh, the indicator closes without waiting for the reply.
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }

    // 获取区域列表
    public void getAreaList() {
        // Areas are looked up by city id.
        final String url = "http://www.listings.example/mfsuba.php?cityid=" + Uri.encode(cityId);
        Map<String, Object> areaMap = new HashMap<>();
        // The placeholder carries the city id, so picking it filters by the whole city.
        areaMap.put("areaid", cityId);
        areaMap.put("areaname", "区域选择");
        areaList.add(areaMap);
        // 网络请求需在子线程中执行
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseData = getData(url);
                // If the request fails, getData returns null and only the placeholder remains.
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        JSONObject jsonResult = new JSONObject(responseData);
                        String dataJson = jsonResult.getString("data");
                        if (!TextUtils.isEmpty(dataJson)) {
                            JSONArray areas = new JSONArray(dataJson);
                            for (int i = 0; i < areas.length(); i++) {
                                String datas = areas.get(i).toString();
                                JSONObject data = new JSONObject(datas);
                                final Map<String, Object> map = new HashMap<>();
                                map.put("areaid", data.get("areaid"));
                                map.put("areaname", data.get("areaname"));
                                // Entries are appended on the main thread. The menu adapter is
                                // rebuilt on each click, so it shows whatever has arrived by then.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        areaList.add(map);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    // 获取分类列表
    public void getCatList() {
        // Child categories are looked up from the launch category id.
        final String url = "http://www.listings.example/app/getCategory.php?catid=" + Uri.encode(catId);
        Map<String, Object> catMap = new HashMap<>();
        // Picking this placeholder restores the launch category.
        catMap.put("catid", catId);
        catMap.put("catname", "分类选择");
        catList.add(catMap);
        // 网络请求需在子线程中执行
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseData = getData(url);
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        JSONObject jsonResult = new JSONObject(responseData);
                        String dataJson = jsonResult.getString("data");
                        if (!TextUtils.isEmpty(dataJson)) {
                            JSONArray dataArray = new JSONArray(dataJson);
                            // Only the first element's "children" become menu entries. An empty
                            // data array makes this throw, and the exception is caught below,
                            // leaving only the placeholder.
                            String firstItemJson = dataArray.getString(0);
                            JSONObject jsonItem = new JSONObject(firstItemJson);
                            String childrenJson = jsonItem.getString("children");
                            JSONArray childrenArray = new JSONArray(childrenJson);
                            for (int i = 0; i < childrenArray.length(); i++) {
                                String datas = childrenArray.get(i).toString();
                                JSONObject data = new JSONObject(datas);
                                final Map<String, Object> map = new HashMap<>();
                                map.put("catid", data.get("catid"));
                                map.put("catname", data.get("catname"));
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        catList.add(map);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void setMenu() {
        // popupwindow
        final View popupwindow = getLayoutInflater().inflate(R.layout.erji_menu_popupwindow, null);
        final ListView menuList = (ListView) popupwindow.findViewById(R.id.erji_menu_list);

        // 更改箭头图片
        final Drawable up_arrow = ContextCompat.getDrawable(ErjiCatActivity.this, R.drawable.erji_up_arrow);
        final Drawable down_arrow = ContextCompat.getDrawable(ErjiCatActivity.this, R.drawable.erji_down_arrow);

        // 区域展示，并绑定事件
        if (areaList != null && areaList.size() > 0) {
            area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 更改箭头方向
                    up_arrow.setBounds(0, 0, up_arrow.getMinimumWidth(), up_arrow.getMinimumHeight());
                    area.setCompoundDrawables(null, null, up_arrow, null);

                    // 加载区域列表
                    SimpleAdapter adapter = new SimpleAdapter(ErjiCatActivity.this, new ArrayList<>(areaList), R.layout.erji_menu_list_item, new String[]{"areaname"}, new int[]{R.id.menu_item_text});
                    menuList.setAdapter(adapter);

                    // popupwindow
                    final PopupWindow window = new PopupWindow(popupwindow, 1600, 800);

                    // 与alpha参数一起使用
                    window.setBackgroundDrawable(new ColorDrawable(0));

                    // 透明度 0.0 - 1.0
                    backgroundAlpha(ErjiCatActivity.this, 0.5f);

                    // 设置可以获取点击事件
                    window.setFocusable(true);
                    window.setOutsideTouchable(true);

                    // 弹窗消失时，更改透明度
                    window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            down_arrow.setBounds(0, 0, down_arrow.getMinimumWidth(), down_arrow.getMinimumHeight());
                            area.setCompoundDrawables(null ,null, down_arrow, null);
                            // The dimming is undone on every dismissal, whether by an outside
                            // touch or by selecting an item.
                            backgroundAlpha(ErjiCatActivity.this, 1f);
                        }
                    });

                    // 更新popupwindow
                    window.update();

                    // 展示位置
                    window.showAsDropDown(area, 0, 0);

                    // item 点击事件绑定
                    menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Reads the live list by the snapshot's position. Because the list is
                            // append-only, the same index names the same entry.
                            Map selected = areaList.get(position);

                            // area设置选择区域的名称
                            area.setText(selected.get("areaname").toString());
                            // The chosen area stays in effect for later category choices.
                            areaId = selected.get("areaid").toString();

                            // 重新请求列表数据
                            String url = "http://www.listings.example/app/getInforList.php?cityid=" + Uri.encode(cityId) + "&areaid=" + Uri.encode(areaId) + "&catid=" + Uri.encode(catId) + "&page=";
                            initListData(url);

                            if (window != null && window.isShowing()) {
                                window.dismiss();
                            }
                        }
                    });
                }
            });
        } else {
            // 若无数据，则提示检查网络
            Toast.makeText(this, "请检查您的手机是否已联网", Toast.LENGTH_SHORT).show();
        }

        // 分类展示，并绑定事件
        if (catList != null && catList.size() > 0) {

            // Mirrors the area menu, but it changes catId and keeps the current areaId.
            category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 更改箭头方向
                    up_arrow.setBounds(0, 0, up_arrow.getMinimumWidth(), up_arrow.getMinimumHeight());
                    category.setCompoundDrawables(null, null, up_arrow, null);

                    // 加载列表
                    SimpleAdapter adapter = new SimpleAdapter(ErjiCatActivity.this, new ArrayList<>(catList), R.layout.erji_menu_list_item, new String[]{"catname"}, new int[]{R.id.menu_item_text});
                    menuList.setAdapter(adapter);

                    // popupwindow
                    final PopupWindow window = new PopupWindow(popupwindow, 1600, 800);

                    // 与alpha参数一起使用
                    window.setBackgroundDrawable(new ColorDrawable(0));

                    // 透明度 0.0 - 1.0
                    backgroundAlpha(ErjiCatActivity.this, 0.5f);

                    // 设置可以获取点击事件
                    window.setFocusable(true);
                    window.setOutsideTouchable(true);

                    window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            down_arrow.setBounds(0, 0, down_arrow.getMinimumWidth(), down_arrow.getMinimumHeight());
                            category.setCompoundDrawables(null ,null, down_arrow, null);
                            backgroundAlpha(ErjiCatActivity.this, 1f);
                        }
                    });

                    // 更新popupwindow
                    window.update();

                    // 展示位置
                    window.showAsDropDown(category, 0, 0);

                    // item 点击事件绑定
                    menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The same append-only rule keeps this index aligned with the shown
                            // snapshot.
                            Map selected = catList.get(position);

                            // category设置选择分类的名称
                            category.setText(selected.get("catname").toString());

                            // 修改catId
                            catId = selected.get("catid").toString();

                            // 请求对应分类的列表数据
                            String url = "http://www.listings.example/app/getInforList.php?cityid=" + Uri.encode(cityId) + "&areaid=" + Uri.encode(areaId) + "&catid=" + Uri.encode(catId) + "&page=";
                            initListData(url);

                            if (window != null && window.isShowing()) {
                                window.dismiss();
                            }
                        }
                    });
                }
            });
        } else {
            Toast.makeText(this, "请检查您的手机是否已联网", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 数据需要被页面的handler使用
     */

    // 列表数据处理函数集
    public void analyticData(String responseData) {
        // Appends rows to infoDataList. It must run on the handler's thread, because the adapter
        // is notified right after it returns.
        if (responseData != null && !responseData.equals("")) {
            try {
                // 二级
                JSONObject jsonResult = new JSONObject(responseData);
                // A missing "data" key or a non-array value throws and adds no rows.
                String dataString = jsonResult.getString("data");
                JSONArray data = new JSONArray(dataString);
                for (int i = 0; i < data.length(); i++) {
                    String value = data.getString(i);
                    JSONObject item = new JSONObject(value);
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", item.get("id"));
                    map.put("catid", item.get("catid"));
                    map.put("title", item.get("title"));
                    map.put("content", item.get("content"));
                    // The server's upgrade_type is stored under the key "isTop".
                    map.put("isTop", item.get("upgrade_type"));
                    // 如果有图片则加上，没有则不添加
                    if (item.has("img_path"))
                        map.put("img", item.get("img_path"));
                    map.put("time", item.get("begintime"));
                    map.put("hit", item.get("hit"));
                    // With org.json, getString returns a JSON null as the text "null", so an item
                    // whose user is null or empty is parsed but skipped.
                    String userinfo = item.getString("user");
                    if (!TextUtils.isEmpty(userinfo) && !"null".equals(userinfo))
                        infoDataList.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void backgroundAlpha(Activity activity , float alpha){
        // The attributes are read from and written to this activity's window, while the dim flag
        // is toggled on the window of the activity passed in.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        // An exact float compare. The callers pass only 0.5f to dim and 1f to restore.
        if (alpha == 1f){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else{
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    // 公用请求函数
    public  String getData(String url) {
        // Stays null unless the body is read successfully.
        String responseData = null;
        try {
            // A new client is built for every request.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            // execute blocks until the reply arrives, so every caller runs this on a background
            // thread.
            Response response = client.newCall(request).execute();
            // A non-2xx reply still returns its body text. The status field inside the JSON
            // decides the outcome.
            responseData = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any network or read error returns null, which each caller treats as a failure.
        return responseData;
    }

    // handler
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 对listView进行初始加载
                case LIST_DATA_READY:
                    // A fresh list and adapter replace the old ones, so rows from earlier loads
                    // are never mixed into this result.
                    infoDataList = new ArrayList<>();
                    myAdapter = new MyAdapters(ErjiCatActivity.this, infoDataList);
                    analyticData((String) msg.obj);
                    listView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    break;

                case LIST_DATA_REFRESH_READY:
                    // 上拉加载更多的情况处理
                    if (msg.arg1 != page + 1) break;
                    page = msg.arg1;
                    analyticData((String) msg.obj);
                    // The adapter is still null if the first load ended in ERRO or NO_DATA.
                    if (myAdapter == null) {
                        myAdapter = new MyAdapters(ErjiCatActivity.this, infoDataList);
                        listView.setAdapter(myAdapter);
                    }
                    myAdapter.notifyDataSetChanged();
                    break;

                // Sent for a non-"200" status or a parse failure on the first page or a refresh. A
                // failed load-more never reaches this case.
                case ERRO:
                    // 请求列表数据出错
                    Toast.makeText(ErjiCatActivity.this, "参数有误，请稍候重试", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    break;

                // Shared by an empty first page and an empty load-more. In both cases the existing
                // rows stay.
                case NO_DATA:
                    Toast.makeText(ErjiCatActivity.this, "没有更多信息了", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The four codes are distinct values, and handler switches on them to route each reply.
     */
    public final static int LIST_DATA_READY = 3000;
    public final static int ERRO = 6000;

    public final static int LIST_DATA_REFRESH_READY = 4000;
    public final static int NO_DATA = 5000;
}
