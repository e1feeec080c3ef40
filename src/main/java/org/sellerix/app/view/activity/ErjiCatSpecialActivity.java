/*
 * Shows a paged list of listings for one category, fetched as JSON from a remote endpoint, with
 * pull-to-refresh, load-more and, in the default mode, area and category dropdown filters. Worker
 * threads call getData and report through handler, which runs on the main thread, calls
 * analyticData to append parsed rows to infoDataList and drives the adapter. listDataUrl holds a
 * base URL ending in "page=", and page records the last page shown. When the intent carries
 * "flags", the filter bar is hidden, the URL takes city, area and street ids from the intent, the
 * menus are not built, and publishing opens a different screen.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
import org.sellerix.app.view.adapter.MySpecialAdapters;
import org.sellerix.library.utils.PreferencesUtils;

public class ErjiCatSpecialActivity extends AppCompatActivity {
    TextView title;//头部信息标题
    ImageView backArrow;//返回键
    TextView publish;//头部发布
    TextView area;//地区选择
    TextView category;
    /**
     * Menu rows for the area dropdown, each with "areaid" and "areaname". Index 0 is the
     * placeholder added by getAreaList; fetched areas are appended by replacing the whole list on
     * the main thread.
     */
    List<Map<String,Object>> areaList = new ArrayList<>();
    List<Map<String,Object>> catList = new ArrayList<>();
    ProgressBar progressBar;
    ListView listView;
    /**
     * Rows parsed by analyticData and shown by myAdapter. It is only changed on the main thread,
     * from the handler or from UI listeners.
     */
    List<Map> infoDataList = new ArrayList<>();
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * Base list URL ending in "page=", so a page number is appended to it; initListData replaces
     * it when a menu choice changes the filters.
     */
    String listDataUrl;
    String areaId;
    MySpecialAdapters myAdapter;
    /**
     * Last page merged into the list. loadMore asks for page + 1, and the handler accepts a reply
     * only for exactly that page.
     */
    private int page = 1;
    private String cityId;
    /**
     * Current category filter, changed by the category menu; PrimaryCatId keeps the category the
     * screen was opened with.
     */
    private String catId;
    private String PrimaryCatId;
    private String catName;
    /**
     * True when the intent has a "flags" extra; it picks the publish target in initListData.
     */
    boolean flags = false;


    /**
     * Message codes that the worker threads send to handler; arg1 carries the page number only for
     * LIST_DATA_REFRESH_READY.
     */
    public static final int LIST_DATA_READY = 3000;
    public static final int LIST_DATA_REFRESH_READY = 4000;
    public static final int NO_DATA = 5000;
    public static final int ERRO = 6000;
    /**
     * Built with the no-argument Handler constructor during activity construction, so it is bound
     * to the main thread's looper and handleMessage can touch views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // The first page and a refresh attach a fresh list and adapter, then hide the
                // progress bar. analyticData reads the reply the worker thread put in the message.
                case LIST_DATA_READY:
                    infoDataList = new ArrayList<>();
                    myAdapter = new MySpecialAdapters(ErjiCatSpecialActivity.this,infoDataList);
                    analyticData((String) msg.obj);
                    listView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    break;
                // The next page keeps the adapter already attached, or attaches one if the first
                // page brought none, and notifies it of the rows analyticData appended.
                case LIST_DATA_REFRESH_READY:
                    // Drops any reply that is not for the next page. With page 2, two quick
                    // loadMore calls both ask for 3: the first sets page to 3, and the second has
                    // arg1 3, not 4, so it is dropped. After a refresh resets page to 1, a late
                    // page-3 reply is dropped the same way.
                    if (msg.arg1 != page + 1) break;
                    page = msg.arg1;
                    analyticData((String) msg.obj);
                    if (myAdapter == null) {
                        myAdapter = new MySpecialAdapters(ErjiCatSpecialActivity.this,infoDataList);
                        listView.setAdapter(myAdapter);
                    }
                    myAdapter.notifyDataSetChanged();
                    break;
                // Sent when the reply has status "200" but an empty "data" string, either for page
                // 1 or for a later page.
                case NO_DATA:
                    Toast.makeText(ErjiCatSpecialActivity.this, "没有更多信息了", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    break;
                // Sent when status is not "200" or, for page 1, when the reply could not be
                // parsed.
                case ERRO:
                    Toast.makeText(ErjiCatSpecialActivity.this, "参数有误，请稍候重试", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erji_cat_special);
        Toolbar toolbar = (Toolbar) findViewById(R.id.erji_toolbar);
        setSupportActionBar(toolbar);

        backArrow = (ImageView) findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErjiCatSpecialActivity.this.finish();
            }
        });
        // City from stored preferences, "1" when none is saved. areaId starts equal to it, so the
        // list is not narrowed to any area until one is picked.
        cityId = PreferencesUtils.getString("city_id", "1");
        areaId = cityId;

        area = (TextView) findViewById(R.id.erji_cat_area);
        category = (TextView) findViewById(R.id.erji_cat_cat);

        Intent intent = getIntent();
        catId = intent.getStringExtra("cat_id");

        //带有flags时隐藏list之上的工具栏
        if (intent.hasExtra("flags")){
            flags = true;
            LinearLayout linearLayout = (LinearLayout)findViewById(R.id.cat_tool);
            linearLayout.setVisibility(View.GONE);
        }

        // Kept apart from catId so publishing in the default mode still uses the category the
        // screen was opened with after the menu changes catId.
        PrimaryCatId = catId;
        catName = intent.getStringExtra("cat_name");
        title = (TextView) findViewById(R.id.erji_title);
        title.setText(catName);

        publish = (TextView)findViewById(R.id.erji_publish);
        // These locals shadow the cityId and areaId fields, so the fields keep the preference
        // values and only this URL uses the intent ids.
        if (intent.hasExtra("flags")){
            String cityId = intent.getStringExtra("cityId");
            String areaId = intent.getStringExtra("areaId");
            String streetId = intent.getStringExtra("streetId");
            listDataUrl = "http://www.listings.example/app/getInforList.php?cityid="+encodeParam(cityId)+"&areaid="+encodeParam(areaId)+"&streetid="+encodeParam(streetId)+"&catid="+encodeParam(catId)+"&page=";
        }else {
            listDataUrl = "http://www.listings.example/app/getInforList.php?cityid="+encodeParam(cityId)+"&catid="+encodeParam(catId)+"&page=";
        }
        // initListData must run first because it looks up progressBar and listView, which handler
        // uses. getAreaList and getCatList add their placeholder rows synchronously, so setMenu
        // sees non-empty lists and installs both click listeners.
        initListData(listDataUrl);
        if (!intent.hasExtra("flags")){
            getAreaList();
            getCatList();
            setMenu();
        }
        // Installed after the first load, and it reads the listDataUrl field on each gesture, so
        // URLs set later by menu choices are used.
        refreshData(listDataUrl);
    }

    /**
     * Resets the list to page 1 for url, shows the progress bar and fetches page 1 on a new
     * thread, whose result comes back to handler. It also installs the publish click listener
     * again on each call.
     */
    public void initListData(String url){//初始化第一页listView
        // Clears the shown rows right away and notifies the current adapter, so old results vanish
        // while the new page loads.
        infoDataList.clear();
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
        page = 1;
        listDataUrl = url;
        // Because url ends in "page=", appending "1" requests the first page.
        final String realUrl = url + "1";
        progressBar = (ProgressBar) findViewById(R.id.list_view_progress);
        progressBar.setVisibility(View.VISIBLE);
        listView = (ListView)findViewById(R.id.info_data_listview);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //在子线程中请求信息列表数据
                final String responseData = getData(realUrl);
                try {
                    // getData returns null on a network failure. Building a JSONObject from null
                    // or from malformed text throws, and the catch posts ERRO.
                    JSONObject jsonObject = new JSONObject(responseData);
                    Message message = new Message();
                    message.obj = responseData;
                    if (jsonObject.getString("status").equals("200")){
                        String datas = jsonObject.getString("data");
                        // getString returns the JSON text of "data", so an empty array gives "[]".
                        // That is not empty, so it goes to LIST_DATA_READY with zero rows.
                        if (!TextUtils.isEmpty(datas)){
                            message.what = LIST_DATA_READY;
                            handler.sendMessage(message);
                        }else {
                            message.what = NO_DATA;
                            handler.sendMessage(message);
                        }
                    }else {
                        message.what = ERRO;
                        handler.sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    handler.sendEmptyMessage(ERRO);
                }
            }
        }).start();
        // With flags, forwards the intent's location ids and the current catId to
        // PostInformationActivity. Without flags, passes PrimaryCatId to PublishErjiInfoActivity.
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//发布信息
                if (flags){
                    Intent intent1 = new Intent(ErjiCatSpecialActivity.this,PostInformationActivity.class);
                    intent1.putExtra("catid", catId);
                    intent1.putExtra("catName",catName);
                    intent1.putExtra("cityId",getIntent().getStringExtra("cityId"));
                    intent1.putExtra("areaId",getIntent().getStringExtra("areaId"));
                    intent1.putExtra("streetId",getIntent().getStringExtra("streetId"));
                    startActivity(intent1);
                }else {
                    Intent intent = new Intent(ErjiCatSpecialActivity.this,PublishErjiInfoActivity.class);
                    intent.putExtra("catId",PrimaryCatId);
                    intent.putExtra("catName",catName);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Wires pull-down refresh, which reloads page 1, and pull-up loading of the next page. The
     * listeners read the listDataUrl field, not this parameter, each time they run.
     */
    public void refreshData(final String listDataUrl){//实现下拉刷新和上拉加载
        pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.pull_to_refresh);
        pullToRefreshLayout.setFootHeight(1);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Same reset as initListData, except that the view lookups and the progress bar
                // are skipped because the list is already on screen.
                infoDataList.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                page = 1;
                final String realUrl = ErjiCatSpecialActivity.this.listDataUrl + "1";
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String responseData = getData(realUrl);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            Message message = new Message();
                            message.obj = responseData;
                            if (jsonObject.getString("status").equals("200")){
                                String datas = jsonObject.getString("data");
                                if (!TextUtils.isEmpty(datas)){
                                    // LIST_DATA_READY replaces the list and adapter on the main
                                    // thread and attaches the new adapter, so the old adapter
                                    // never sees the cleared list refilled.
                                    message.what = LIST_DATA_READY;
                                    handler.sendMessage(message);
                                }else {
                                    message.what = NO_DATA;
                                    handler.sendMessage(message);
                                }
                            }else {
                                message.what = ERRO;
                                handler.sendMessage(message);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            handler.sendEmptyMessage(ERRO);
                        }
                    }
                }).start();
                // 下拉刷新操作
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                // The requested page is fixed before the thread starts and travels in arg1, so the
                // handler can tell whether the reply is still the next page.
                final int nextPage = page + 1;
                final String realUrl = ErjiCatSpecialActivity.this.listDataUrl + nextPage;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String responseData = getData(realUrl);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            Message message = new Message();
                            message.obj = responseData;
                            if (jsonObject.getString("status").equals("200")){
                                // arg1 is set only on the status "200" path; the NO_DATA and ERRO
                                // paths do not read it.
                                message.arg1 = nextPage;
                                String datas = jsonObject.getString("data");
                                if (!TextUtils.isEmpty(datas)){
                                    message.what = LIST_DATA_REFRESH_READY;
                                    handler.sendMessage(message);
                                }else {
                                    message.what = NO_DATA;
                                    handler.sendMessage(message);
                                }
                            }else {
                                message.what = ERRO;
                                handler.sendMessage(message);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }).start();
                // Like finishRefresh above, the loading indicator is closed as soon as the thread
                // starts, not when the reply arrives.
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Adds a placeholder row that maps back to the whole city, then fetches that city's areas on a
     * worker thread and appends them on the main thread.
     */
    public void getAreaList(){
        final String url = "http://www.listings.example/mfsuba.php?cityid="+encodeParam(cityId);
        Map<String,Object> m = new HashMap<>();
        m.put("areaid",cityId);
        m.put("areaname","区域选择");
        areaList.add(m);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseData = getData(url);
                // An empty or null reply skips parsing, and the menu keeps only the placeholder.
                if (!TextUtils.isEmpty(responseData)){
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String dataJson = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(dataJson)){
                            JSONArray dataArray = new JSONArray(dataJson);
                            final List<Map<String,Object>> fetched = new ArrayList<>();
                            for (int i = 0;i<dataArray.length();i++){
                                String datas = dataArray.get(i).toString();
                                JSONObject data = new JSONObject(datas);
                                Map<String, Object> map = new HashMap<>();
                                map.put("areaid",data.get("areaid"));
                                map.put("areaname",data.get("areaname"));
                                fetched.add(map);
                            }
                            // Builds a new list with the placeholder first and the fetched areas
                            // after it, then swaps it in on the main thread. Row positions seen by
                            // an open menu stay valid, and click handlers read either the old list
                            // or the new one.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    List<Map<String,Object>> merged = new ArrayList<>(areaList);
                                    merged.addAll(fetched);
                                    areaList = merged;
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Adds a placeholder row for the category the screen was opened with. It then reads only the
     * first element of "data" and uses its "children" array as the subcategories offered in the
     * menu.
     */
    public void getCatList(){
        final String url = "http://www.listings.example/app/getCategory.php?catid="+encodeParam(catId);
        Map<String,Object> m = new HashMap<>();
        m.put("catid",catId);
        m.put("catname","分类选择");
        catList.add(m);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseData = getData(url);
                if (!TextUtils.isEmpty(responseData)){
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String dataJson = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(dataJson)){
                            JSONArray dataArray = new JSONArray(dataJson);
                            // If "data" is an empty array, getString(0) throws and the catch
                            // leaves only the placeholder.
                            String firstItemJson = dataArray.getString(0);
                            JSONObject jsonItem= new JSONObject(firstItemJson);
                            String childrenJson = jsonItem.getString("children");
                            JSONArray childrenArray = new JSONArray(childrenJson);
                            final List<Map<String,Object>> fetched = new ArrayList<>();
                            for (int i = 0;i<childrenArray.length();i++){
                                String datas = childrenArray.get(i).toString();
                                JSONObject data = new JSONObject(datas);
                                Map<String, Object> map = new HashMap<>();
                                map.put("catid",data.get("catid"));
                                map.put("catname",data.get("catname"));
                                fetched.add(map);
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    List<Map<String,Object>> merged = new ArrayList<>(catList);
                                    merged.addAll(fetched);
                                    catList = merged;
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Both menus share one inflated content view and one ListView. Each click rebinds that
     * ListView's adapter and item listener to the area list or the category list, so only the most
     * recently opened menu's choices apply.
     */
    public void setMenu(){//二级类目的头部悬浮菜单
        View popupwindow = getLayoutInflater().inflate(R.layout.erji_menu_popupwindow,null);
        final ListView menuList = (ListView)popupwindow.findViewById(R.id.erji_menu_list);
        final Drawable up_arrow = ContextCompat.getDrawable(ErjiCatSpecialActivity.this,R.drawable.erji_up_arrow);
        final Drawable down_arrow = ContextCompat.getDrawable(ErjiCatSpecialActivity.this,R.drawable.erji_down_arrow);
        if (areaList!=null&&areaList.size()>0){
            area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    up_arrow.setBounds(0,0,up_arrow.getMinimumWidth(),up_arrow.getMinimumHeight());
                    area.setCompoundDrawables(null,null,up_arrow,null);
                    // The adapter is built at click time from the current areaList field, so areas
                    // that arrived after setMenu ran are shown.
                    SimpleAdapter adapter = new SimpleAdapter(ErjiCatSpecialActivity.this,areaList,R.layout.erji_menu_list_item,
                            new String[]{"areaname"},new int[]{R.id.menu_item_text});
                    menuList.setAdapter(adapter);

                    // Popup size is fixed at 1600 by 800 pixels. The screen is dimmed to half
                    // alpha while it is open, and its dismiss listener restores full alpha and the
                    // down arrow.
                    final PopupWindow window = new PopupWindow(popupwindow, 1600,800);
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    backgroundAlpha(ErjiCatSpecialActivity.this,0.5F);
                    window.setFocusable(true);
                    window.setOutsideTouchable(true);
                    window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            down_arrow.setBounds(0,0,down_arrow.getMinimumWidth(),down_arrow.getMinimumHeight());
                            area.setCompoundDrawables(null,null,down_arrow,null);
                            backgroundAlpha(ErjiCatSpecialActivity.this,1F);
                        }
                    });
                    window.update();
                    window.showAsDropDown(area,0,0);

                    menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes the same list the adapter was built from. A later
                            // merge keeps old rows first, so the index still points to the same
                            // row.
                            Map tmap = areaList.get(position);
                            area.setText(tmap.get("areaname").toString());
                            areaId = tmap.get("areaid").toString();
                            // An area choice keeps the current catId and has no street id.
                            // initListData then resets to page 1 with this URL.
                            String url = "http://www.listings.example/app/getInforList.php?cityid="+encodeParam(cityId)+"&areaid="+encodeParam(areaId)+"&catid="+encodeParam(catId)+"&page=";
                            initListData(url);
                            if (null!=window&&window.isShowing()) {
                                window.dismiss();
                            }
                        }
                    });
                }
            });
        }else {
            Toast.makeText(this, "请检查您的手机是否已联网", Toast.LENGTH_SHORT).show();
        }
        if (catList!=null&&catList.size()>0){
            category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    up_arrow.setBounds(0,0,up_arrow.getMinimumWidth(),up_arrow.getMinimumHeight());
                    category.setCompoundDrawables(null,null,up_arrow,null);
                    SimpleAdapter adapter = new SimpleAdapter(ErjiCatSpecialActivity.this,catList,R.layout.erji_menu_list_item,new String[]{"catname"},
                            new int[]{R.id.menu_item_text});
                    menuList.setAdapter(adapter);

                    final PopupWindow window = new PopupWindow(popupwindow, 1600,800);
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    backgroundAlpha(ErjiCatSpecialActivity.this,0.5F);
                    window.setFocusable(true);
                    window.setOutsideTouchable(true);
                    window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            down_arrow.setBounds(0,0,down_arrow.getMinimumWidth(),down_arrow.getMinimumHeight());
                            category.setCompoundDrawables(null,null,down_arrow,null);
                            backgroundAlpha(ErjiCatSpecialActivity.this,1F);
                        }
                    });
                    window.update();
                    window.showAsDropDown(category,0,0);

                    menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Map tmap = catList.get(position);
                            category.setText(tmap.get("catname").toString());
                            catId = tmap.get("catid").toString();
                            // A category choice keeps the current areaId, so both filters combine.
                            // Picking an area and then a category gives a URL with both ids.
                            String url = "http://www.listings.example/app/getInforList.php?cityid="+encodeParam(cityId)+"&areaid="+encodeParam(areaId)+"&catid="+encodeParam(catId)+"&page=";
                            initListData(url);
                            if (null!=window&&window.isShowing()) {
                                window.dismiss();
                            }
                        }
                    });
                }
            });
        }else {
            Toast.makeText(this, "请检查您的手机是否已联网", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the reply's "data" array into maps under the keys the adapter reads, renaming some
     * fields such as upgrade_type to isTop, and appends them to infoDataList. A missing required
     * field throws, which ends parsing at that item; rows already appended are kept.
     */
    public void analyticData(String responseData){//解析网络返回数据
        if (responseData!=null&&!responseData.equals("")){
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                String dataString = jsonObject.getString("data");
                JSONArray dataArray = new JSONArray(dataString);
                for (int i = 0;i<dataArray.length();i++){
                    String value = dataArray.getString(i);
                    JSONObject item = new JSONObject(value);
                    Map<String,Object> map = new HashMap<>();
                    map.put("id",item.get("id"));
                    map.put("catid",item.get("catid"));
                    map.put("title",item.get("title"));
                    map.put("content",item.get("content"));
                    map.put("isTop",item.get("upgrade_type"));
                    if (item.has("img_path")){
                        map.put("img",item.get("img_path"));
                    }
                    map.put("time",item.get("begintime"));
                    map.put("hit",item.get("hit"));
                    // A JSON null converts to the text "null", so a null catname becomes an empty
                    // string rather than being shown as "null".
                    if (item.get("catname")==null||item.get("catname").toString().equals("null")){
                        map.put("catName","");
                    }else{
                        map.put("catName",item.get("catname"));
                    }
                    String imagePaths = item.get("imagepath").toString();
                    // Keeps at most the first three image paths: the loop stops after index 2, so
                    // five paths give three entries. With no paths, "imageArray" is left unset.
                    if (!TextUtils.isEmpty(imagePaths)&&!imagePaths.equals("null")){
                        JSONArray imageJson = new JSONArray(imagePaths);
                        List<String> imgPathList = new ArrayList<String>();
                        for (int j = 0;j<imageJson.length();j++){
                            imgPathList.add(imageJson.get(j).toString());
                            if (j==2){
                                break;
                            }
                        }
                        map.put("imageArray",imgPathList);
                    }
                    map.put("imageCount",item.get("img_count"));
                    // An item whose "user" is empty or JSON null is never appended, so it does not
                    // appear in the list.
                    String userinfo = item.getString("user");
                    if (!TextUtils.isEmpty(userinfo)&&!"null".equals(userinfo)){
                        JSONObject userJson = new JSONObject(userinfo);
                        map.put("userName",userJson.getString("cname"));
                        // An empty logo leaves "userLogo" unset rather than storing an empty
                        // string.
                        if (!userJson.getString("logo").equals("")){
                            map.put("userLogo",userJson.getString("logo"));
                        }
                        infoDataList.add(map);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        getWindow().setAttributes(lp);
    }

    /**
     * Encodes a query value as UTF-8 form text. String.valueOf turns null into "null", so a
     * missing extra is sent as that text. Every Java platform supports UTF-8, so the catch does
     * not run in practice.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    //实现网络连接,使用okhttp
    public String getData(String url){
        String result = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Response response = client.newCall(request).execute();
            result = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
