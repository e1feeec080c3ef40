/*
 * Shows a paged list of listings for one category in a city, with area and category drop-down
 * filters, pull-to-refresh and load-more. Each list request runs getData on a new background
 * thread. analyticData turns the JSON reply into row maps and posts them to handler, which alone
 * changes the shown list and adapter on the UI thread. Each message carries the page it asked for
 * in arg1 and a load generation in arg2. initListData bumps loadGeneration whenever the filter
 * changes, so replies for an older filter are dropped. The area and category menus are filled by
 * background fetches and read when a popup opens.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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

public class ErjiLifeServiceActivity extends AppCompatActivity {

    /**
     * Values for Message.what; analyticData picks one and handler switches on it.
     */
    public static final int LIST_DATA_READY = 3000;
    public static final int LIST_DATA_REFRESH_READY = 4000;
    public static final int NO_DATA = 5000;
    /**
     * Base query ending in "page=", to which a page number is appended; initListData replaces it
     * and refresh/loadMore read it at gesture time, so they follow the current filter.
     */
    String listDataUrl;
    String areaId;
    /**
     * Number of the last page merged into infoDataList; load-more asks for page + 1 and only the
     * handler advances it.
     */
    private int page = 1;
    /**
     * Incremented by initListData on every new filter; each request captures it, and replies
     * carrying an older value are ignored. Being volatile, a read on any thread sees the latest
     * increment.
     */
    private volatile int loadGeneration;
    MyAdapters myAdapter;
    TextView title;
    TextView publish;
    TextView area;
    TextView category;
    ImageView backArrow;
    private String cityId;
    private String parentCatId;
    private String parentCatName;
    private String catId;
    private String catName;
    ListView listView;
    ProgressBar progressBar;
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * The first entry of each menu list is a placeholder added synchronously by
     * getAreaList/getCatList; fetched entries are appended after it on the UI thread.
     */
    List<Map<String, Object>> areaList = new ArrayList<>(); // 区域选择数据
    List<Map<String, Object>> catList = new ArrayList<>(); // 分类选择数据
    /**
     * Rows shown by the list view; the adapter is built over this same list, so it must only
     * change on the UI thread, followed by notifyDataSetChanged.
     */
    List<Map> infoDataList = new ArrayList<>();
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage and posted runnables run on the main looper.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Drops replies from an earlier filter: if loadGeneration is 5 after an area change, a
            // late load-more reply tagged 4 is ignored here.
            if (msg.arg2 != loadGeneration) {
                return;
            }
            switch (msg.what) {
                case LIST_DATA_READY:
                    // A first page replaces the whole list. The copy plus a fresh adapter discards
                    // any rows from earlier pages. page itself was already set to 1 when the
                    // request started.
                    infoDataList = new ArrayList<Map>((List<Map>) msg.obj);
                    myAdapter = new MyAdapters(ErjiLifeServiceActivity.this, infoDataList);
                    listView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    break;
                case LIST_DATA_REFRESH_READY:
                    // Accepts only the page right after the last merged one. With page 2, a reply
                    // for page 3 is appended and page becomes 3; a second reply for page 3 then
                    // fails 3 != 4 and is skipped, so rows are not doubled.
                    if (msg.arg1 != page + 1) break;
                    page = msg.arg1;
                    infoDataList.addAll((List<Map>) msg.obj);
                    if (myAdapter == null) {
                        myAdapter = new MyAdapters(ErjiLifeServiceActivity.this, infoDataList);
                        listView.setAdapter(myAdapter);
                    }
                    myAdapter.notifyDataSetChanged();
                    break;
                // Sent for an empty load-more page and for any failed or unparsable reply; arg1 is
                // not checked here.
                case NO_DATA:
                    Toast.makeText(ErjiLifeServiceActivity.this, "没有更多信息了", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erji_life_service);
        Toolbar toolbar = (Toolbar) findViewById(R.id.erji_toolbar);
        setSupportActionBar(toolbar);

        // 点击后返回上一个Activity
        backArrow = (ImageView) findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        area = (TextView) findViewById(R.id.erji_cat_area);
        category = (TextView) findViewById(R.id.erji_cat_cat);
        // The stored city defaults to "1"; areaId starts as the city id, the same value the area
        // placeholder carries.
        cityId = PreferencesUtils.getString("city_id", "1");
        areaId = cityId;

        Intent intent = getIntent();
        parentCatId = intent.getStringExtra("parent_cat_id");
        parentCatName = intent.getStringExtra("parent_cat_name");
        catId = intent.getStringExtra("cat_id");
        catName = intent.getStringExtra("cat_name");
        category.setText(catName); // 设置分类为该信息选择的分类

        title = (TextView) findViewById(R.id.erji_title);
        title.setText(catName);
        // publish must be looked up before initListData runs, because initListData attaches its
        // click listener.
        publish = (TextView) findViewById(R.id.erji_publish);

        // The first query has no areaid; the filter handlers in setMenu build URLs that add it.
        listDataUrl = "http://www.lifeservice.example/app/getInforList.php?cityid=" + cityId + "&catid=" + catId + "&page=";
        // Order matters: initListData needs the views above, setMenu needs area and category plus
        // the placeholder entries added by getAreaList/getCatList, and refreshData reads the URL
        // stored by initListData.
        initListData(listDataUrl);
        getAreaList();
        getCatList();
        setMenu();
        refreshData(listDataUrl);

    }

    public void initListData(String url) {
        // Empties the shown list at once so old rows vanish while the new filter loads.
        infoDataList.clear();
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
        // Starting a new generation makes every in-flight reply for the previous URL stale.
        final int generation = ++loadGeneration;
        page = 1;
        listDataUrl = url;
        // The URL ends in "page=", so appending "1" requests the first page.
        final String realUrl = url + "1";

        progressBar = (ProgressBar) findViewById(R.id.list_view_progress);
        progressBar.setVisibility(View.VISIBLE);
        listView = (ListView)findViewById(R.id.info_data_listview);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseData = getData(realUrl);
                analyticData(responseData, LIST_DATA_READY, generation, 1);
            }
        }).start();

        // The publish screen receives the parent category rather than the selected child category.
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ErjiLifeServiceActivity.this, PublishErjiInfoActivity.class);
                intent.putExtra("catId", parentCatId);
                intent.putExtra("catName", parentCatName);
                startActivity(intent);
            }
        });
    }

    /**
     * The parameter is not used by the listener; both callbacks read the field, so a later filter
     * change is honoured.
     */
    public void refreshData(final String listDataUrl) {
        // 获取 pullToRefreshLayout 实例, 用于触发刷新动作和关闭刷新动作
        pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.pull_to_refresh);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // 重新加载第一页数据, 并关闭刷新事件
                page = 1;
                // Refresh keeps the current generation, so its reply still passes the handler's
                // check, and resets page so later load-more starts from 2.
                final int generation = loadGeneration;
                final String realUrl = ErjiLifeServiceActivity.this.listDataUrl + "1";
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String responseData = getData(realUrl);
                        analyticData(responseData, LIST_DATA_READY, generation, 1);
                    }
                }).start();
                // The spinner is closed at once, not when the reply arrives.
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                // 加载下一页数据, 并关闭加载事件
                final int generation = loadGeneration;
                // The next page is fixed when the gesture fires; if two load-mores start before a
                // reply, both ask for the same page and the handler keeps only the first.
                final int nextPage = page + 1;
                final String realUrl = ErjiLifeServiceActivity.this.listDataUrl + nextPage;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String responseData = getData(realUrl);
                        analyticData(responseData, LIST_DATA_REFRESH_READY, generation, nextPage);
                    }
                }).start();
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }

    public void getAreaList() {
        final String url = "http://www.lifeservice.example/mfsuba.php?cityid=" + cityId;
        // Placeholder entry whose id is the city id, so picking it filters by the whole city.
        Map<String, Object> defaultEntry = new HashMap<String, Object>();
        defaultEntry.put("areaid", cityId);
        defaultEntry.put("areaname", "区域选择");
        areaList.add(defaultEntry);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseData = getData(url);
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String dataJson = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(dataJson)) {
                            JSONArray dataArray = new JSONArray(dataJson);
                            final List<Map<String, Object>> areas = new ArrayList<>();
                            for (int i = 0; i < dataArray.length(); i++) {
                                String datas = dataArray.get(i).toString();
                                JSONObject data = new JSONObject(datas);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("areaid", data.get("areaid"));
                                map.put("areaname", data.get("areaname"));
                                areas.add(map);
                            }
                            // Appends on the UI thread, where the popup click handlers read
                            // areaList.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    areaList.addAll(areas);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void getCatList() {
        final String url = "http://www.lifeservice.example/app/getCategory.php?catid=" + parentCatId;
        Map<String, Object> defaultEntry = new HashMap<String, Object>();
        defaultEntry.put("catid", parentCatId);
        defaultEntry.put("catname", "分类选择");
        catList.add(defaultEntry);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseData = getData(url);
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String dataJson = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(dataJson)) {
                            JSONArray dataArray = new JSONArray(dataJson);
                            // Only the children of the first returned category become menu
                            // entries; an empty data array makes getString(0) throw, and catList
                            // keeps just its placeholder.
                            String firstItemJson = dataArray.getString(0);
                            JSONObject jsonItem = new JSONObject(firstItemJson);
                            String childrenJson = jsonItem.getString("children");
                            JSONArray childrenArray = new JSONArray(childrenJson);
                            final List<Map<String, Object>> cats = new ArrayList<>();
                            for (int i = 0; i < childrenArray.length(); i++) {
                                String datas = childrenArray.get(i).toString();
                                JSONObject data = new JSONObject(datas);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("catid", data.get("catid"));
                                map.put("catname", data.get("catname"));
                                cats.add(map);
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    catList.addAll(cats);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Builds one popup layout shared by both filter menus; each click swaps in the adapter and
     * item listener for the menu being opened.
     */
    public void setMenu() {
        // 加载弹出框的布局
        final View popupwindow = getLayoutInflater().inflate(R.layout.erji_menu_popupwindow, null);
        final ListView menuList = (ListView) popupwindow.findViewById(R.id.erji_menu_list);

        final Drawable up_arrow = ContextCompat.getDrawable(this, R.drawable.erji_up_arrow);
        final Drawable down_arrow = ContextCompat.getDrawable(this, R.drawable.erji_down_arrow);

        // 为区域选择填充内容
        if (areaList != null && areaList.size() > 0) {
            // The adapter is built on each click rather than here, so entries appended later by
            // the background fetch appear.
            area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // first; without them the arrow has zero size.
                    up_arrow.setBounds(0, 0, up_arrow.getMinimumWidth(), up_arrow.getMinimumHeight());
                    area.setCompoundDrawables(null, null, up_arrow, null);

                    // The adapter gets a snapshot, but items are looked up in the live list; since
                    // entries are only appended, positions still match.
                    SimpleAdapter adapter = new SimpleAdapter(ErjiLifeServiceActivity.this, new ArrayList<Map<String, Object>>(areaList), R.layout.erji_menu_list_item,
                            new String[]{"areaname"}, new int[]{R.id.menu_item_text});
                    menuList.setAdapter(adapter);

                    // 用弹出框布局创建弹出窗口
                    final PopupWindow window = new PopupWindow(popupwindow, 1800, 1000);
                    window.setAnimationStyle(R.style.popup_window_animation);
                    // 设置布局的参数
                    window.setFocusable(true);
                    // Focusable and outside-touchable, so a tap outside or Back closes the popup
                    // and fires the dismiss listener that restores the down arrow.
                    window.setOutsideTouchable(true);
                    window.setOnDismissListener(new PopupWindow.OnDismissListener() {//监听关闭
                        @Override
                        public void onDismiss() {
                            down_arrow.setBounds(0, 0, down_arrow.getMinimumWidth(), down_arrow.getMinimumHeight());
                            area.setCompoundDrawables(null, null, down_arrow, null);
                        }
                    });
                    window.update();
                    window.showAsDropDown(area, 0, 0);

                    // Replaced on every open, so the shared menu list calls back into this popup's
                    // window and list.
                    menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // 点击后，初始新加载信息列表
                            Map selectedArea = areaList.get(position);
                            area.setText(selectedArea.get("areaname").toString()); // 显示所选区域
                            // Choosing the placeholder sets areaId back to the city id.
                            areaId = selectedArea.get("areaid").toString();
                            // The area filter keeps the current catId; initListData stores this
                            // URL, so refresh and load-more use it too.
                            String url = "http://www.lifeservice.example/app/getInforList.php?cityid=" + cityId + "&areaid=" + areaId + "&catid=" + catId + "&page=";
                            initListData(url);

                            if (window != null && window.isShowing()) {
                                window.dismiss();
                            }
                        }
                    });
                }
            });
        } else {
            Toast.makeText(ErjiLifeServiceActivity.this, "请检查您的手机是否已联网", Toast.LENGTH_SHORT).show();
        }

        // 为分类选择填充内容
        if (catList != null && catList.size() > 0) {
            // Same flow as the area menu, driven by catList and the catid/catname keys.
            category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    up_arrow.setBounds(0, 0, up_arrow.getMinimumWidth(), up_arrow.getMinimumHeight());
                    category.setCompoundDrawables(null, null, up_arrow, null);

                    SimpleAdapter adapter = new SimpleAdapter(ErjiLifeServiceActivity.this, new ArrayList<Map<String, Object>>(catList), R.layout.erji_menu_list_item,
                            new String[]{"catname"}, new int[]{R.id.menu_item_text});
                    menuList.setAdapter(adapter);

                    // 用弹出框布局创建弹出窗口
                    final PopupWindow window = new PopupWindow(popupwindow, 1800, 1000);
                    window.setAnimationStyle(R.style.popup_window_animation);
                    // 设置布局的参数
                    window.setFocusable(true);
                    window.setOutsideTouchable(true);
                    window.setOnDismissListener(new PopupWindow.OnDismissListener() {//监听关闭
                        @Override
                        public void onDismiss() {
                            down_arrow.setBounds(0, 0, down_arrow.getMinimumWidth(), down_arrow.getMinimumHeight());
                            category.setCompoundDrawables(null, null, down_arrow, null);
                        }
                    });
                    window.update();
                    window.showAsDropDown(category, 0, 0);

                    menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // 点击后，初始新加载信息列表
                            Map selectedArea = catList.get(position);
                            category.setText(selectedArea.get("catname").toString()); // 显示所选分类
                            // The category filter keeps the current areaId.
                            catId = selectedArea.get("catid").toString();
                            String url = "http://www.lifeservice.example/app/getInforList.php?cityid=" + cityId + "&areaid=" + areaId + "&catid=" + catId + "&page=";
                            initListData(url);

                            if (window != null && window.isShowing()) {
                                window.dismiss();
                            }
                        }
                    });
                }
            });
        } else {
            Toast.makeText(ErjiLifeServiceActivity.this, "请检查您的手机是否已联网", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tags the reply with the current generation and page + 1, the page a load-more would accept.
     */
    public void analyticData(String responseData, int msgId) {
        analyticData(responseData, msgId, loadGeneration, page + 1);
    }

    /**
     * Parses a list reply into row maps and posts one message for it; every outcome, including
     * failure, sends exactly one message tagged with the caller's generation.
     */
    private void analyticData(String responseData, int msgId, int generation, int requestedPage) {
        if (responseData != null && !responseData.equals("")) {
            try {
                JSONObject dataRoot = new JSONObject(responseData);
                String dataString = dataRoot.getString("data");
                // An empty "data" string is treated as an empty page instead of failing to parse.
                JSONArray dataArray = TextUtils.isEmpty(dataString) ? new JSONArray() : new JSONArray(dataString);
                List<Map> items = new ArrayList<Map>();
                for (int i = 0; i < dataArray.length(); i++) {
                    String value = dataArray.getString(i);
                    JSONObject jsonObject = new JSONObject(value);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("id", jsonObject.get("id"));
                    map.put("catid", jsonObject.get("catid"));
                    map.put("title", jsonObject.get("title"));
                    map.put("content", jsonObject.get("content"));
                    // An upgrade_type of "2" gives the row the pinned label; every other value
                    // leaves it empty.
                    if (jsonObject.get("upgrade_type").equals("2")) {
                        map.put("isTop", "置顶");
                    } else {
                        map.put("isTop", "");
                    }
                    // img_path is optional; other missing keys throw and fall through to NO_DATA.
                    if (jsonObject.has("img_path")) {
                        map.put("img", jsonObject.get("img_path"));
                    }
                    map.put("time", jsonObject.get("begintime"));
                    map.put("hit", jsonObject.get("hit"));
                    items.add(map);
                }
                Message message = new Message();
                // Only an empty load-more page becomes NO_DATA; an empty first page stays
                // LIST_DATA_READY and clears the list.
                if (msgId == LIST_DATA_REFRESH_READY && items.isEmpty()) {
                    msgId = NO_DATA;
                }
                message.what = msgId;
                message.obj = items;
                message.arg1 = requestedPage;
                message.arg2 = generation;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure still sends NO_DATA, so the handler hides the progress bar and
                // shows the toast.
                handler.sendMessage(handler.obtainMessage(NO_DATA, 0, generation));
            }
        } else {
            handler.sendMessage(handler.obtainMessage(NO_DATA, 0, generation));
        }
    }

    /**
     * Blocking call, so callers run it on a background thread. Any exception, including a network
     * failure, yields null, which analyticData treats as no data.
     */
    public String getData(String url) {
        String responseData = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Response response = client.newCall(request).execute();
            // The whole body is read into a string whatever the HTTP status, so an error page
            // reaches the JSON parser.
            responseData = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseData;
    }
}
