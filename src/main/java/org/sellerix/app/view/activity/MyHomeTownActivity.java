/*
 * Shows a city's areas in a four-column grid and the streets of the selected area in a list below.
 * onCreate reads the user, city id and city name from preferences and calls initDataOfPlace. That
 * method fetches and parses the area JSON on a background thread into areaWholeList. The thread
 * reports back through handler. AREA_DATA_READY runs getTownData, which fills the grid and
 * preselects the first area through getVillageData. AREA_DATA_FAILED hides the spinner and shows a
 * toast. getVillageData looks the chosen area up in areaWholeList and installs a new street
 * adapter for it.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.view.adapter.MyTownsAdapter;
import org.sellerix.app.view.adapter.MyVillageAdapter;
import org.sellerix.library.utils.PreferencesUtils;

/**
 * 城市列表界面
 */

public class MyHomeTownActivity extends AppCompatActivity {

    /**
     * Message codes posted by the parsing thread in initDataOfPlace and handled by handler.
     */
    public static final int AREA_DATA_READY = 1000;
    public static final int AREA_DATA_FAILED = 1001;

    RecyclerView recyclerView;

    ListView listView;

    ProgressBar progressBar;

    /**
     * One map per area, with keys areaId, areaName and areaList, the last holding that area's
     * street maps. The background thread fills it before AREA_DATA_READY is sent, and the
     * handler's thread reads it afterwards.
     */
    List<Map<String,Object>> areaWholeList = new ArrayList<>();
    /**
     * Grid rows built from areaWholeList, using the same placeId and placeName keys as the street
     * maps.
     */
    List<Map> townsList = new ArrayList<>();
    List<Map> villagesList = new ArrayList<>();
    MyTownsAdapter myTownsAdapter;
    MyVillageAdapter myVillageAdapter;
    Activity context;
    String userId;
    String cityId;
    String cityName;
    int flag;

    /**
     * Created as a field, so it binds to the looper of the thread that constructs the activity,
     * the main thread, which lets handleMessage touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AREA_DATA_READY:
                    getTownData();
                    break;
                case AREA_DATA_FAILED:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                    break;
                default:

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home_town);
        context = this;

        //退出
        ImageView back = (ImageView) this.findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyHomeTownActivity.this.finish();
            }
        });


        //view初始化
        recyclerView = (RecyclerView) findViewById(R.id.country_list_recyclerview);
        GridLayoutManager grid = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(grid);
        listView = (ListView) findViewById(R.id.country_list_listview);
        progressBar = (ProgressBar) findViewById(R.id.list_view_progress);
        userId = PreferencesUtils.getString("user_name");
        // Falls back to "1" when no city id is stored; this id is what initDataOfPlace requests.
        cityId = PreferencesUtils.getString("city_id","1");
        cityName = PreferencesUtils.getString("city_name");
        getIntent();
        initDataOfPlace(cityId);
    }


    //加载城镇数据
    public void getTownData() {
        // townsList is appended to, not cleared, so each run adds every area again; it runs once
        // per AREA_DATA_READY message.
        int size = areaWholeList.size();
        for (int i = 0; i < size; i++) {
            Map townMap = areaWholeList.get(i);
            // Maps built in initDataOfPlace always hold both areaId and areaName, so these
            // toString calls have values to read.
            String areaId = townMap.get("areaId").toString();
            String areaName = townMap.get("areaName").toString();
            Map tmap = new HashMap();
            tmap.put("placeId", areaId);
            tmap.put("placeName", areaName);
            townsList.add(tmap);
        }

        //加载城镇列表
        myTownsAdapter = new MyTownsAdapter(context, townsList, this);
        recyclerView.setAdapter(myTownsAdapter);
        myTownsAdapter.notifyDataSetChanged();

        // 没有城镇时无可默认选中的项
        if (areaWholeList.isEmpty()) {
            return;
        }

        //默认选第一个
        String initTownId = areaWholeList.get(0).get("areaId").toString();
        String initTownName = areaWholeList.get(0).get("areaName").toString();
        getVillageData(initTownId, initTownName);

    }

    //加载村镇数据
    public void getVillageData(String townId, String townName) {
        progressBar.setVisibility(View.VISIBLE);
        int size = areaWholeList.size();
        // Linear search by areaId; if no area matches, villagesList keeps whatever list it held
        // before, initially an empty one.
        for (int i = 0; i < size; i++) {
            Map townMap = areaWholeList.get(i);
            String areaId = townMap.get("areaId").toString();
            if (townId.equals(areaId)) {
                villagesList = (List<Map>) townMap.get("areaList");
                break;
            }
        }

        // An area with no streets shows the toast but still gets an adapter below, so the list
        // view is emptied rather than keeping the previous area's streets.
        if (villagesList == null || villagesList.size() == 0) {
            Toast.makeText(context, "暂时没有分区", Toast.LENGTH_SHORT).show();
        }

        // Context for the street adapter: the stored city plus the area whose streets are listed.
        Map map = new HashMap();
        map.put("cityId", cityId);
        map.put("cityName", cityName);
        map.put("areaId", townId);
        map.put("areaName", townName);

        myVillageAdapter = new MyVillageAdapter(context, villagesList,
                map, this);
        listView.setAdapter(myVillageAdapter);
        myVillageAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);

    }

    /**
     * 请求在线数据
     * @param cityId 城市id
     */
    public void initDataOfPlace(final String cityId) {
        final String url = "http://www.appserver.example/getcitys.php?cityid=" + cityId;
        //开启子线程获取数据开始
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on this thread because getData blocks until the network call finishes.
                String responseData = getData(url);
                // getData returns null on any failure, and isEmpty is true for null too. A failed
                // reply sends AREA_DATA_FAILED, so the lists stay empty.
                if (!TextUtils.isEmpty(responseData)) {
                    //对数据进行解析
                    try {
                        // Expected shape: data holds an area object whose values are area objects
                        // with areaid, areaname and an optional street object of
                        // streetid/streetname entries. Each nested value is read as a string and
                        // parsed again. A missing key makes getString throw, which lands in the
                        // catch and sends AREA_DATA_FAILED.
                        JSONObject jsonObject = new JSONObject(responseData);
                        String dataJson = jsonObject.getString("data");
                        // If data is empty, neither message is sent.
                        if (!TextUtils.isEmpty(dataJson)) {
                            JSONObject dataObject = new JSONObject(dataJson);
                            String areaJson = dataObject.getString("area");
                            JSONObject areaObject = new JSONObject(areaJson);
                            Iterator iterator = areaObject.keys();
                            // Areas are added in the order keys() returns them, and that order
                            // decides which area getTownData preselects.
                            while (iterator.hasNext()) {
                                String key = iterator.next().toString();
                                String areaData = areaObject.getString(key);
                                JSONObject areaItem = new JSONObject(areaData);
                                String areaId = areaItem.getString("areaid");
                                String areaName = areaItem.getString("areaname");
                                Map<String, Object> areaMap = new HashMap<>();
                                areaMap.put("areaId", areaId);
                                areaMap.put("areaName", areaName);

                                List<Map> streetList = new ArrayList<>();
                                // street is optional; when it is absent or empty, the area gets an
                                // empty street list rather than none.
                                if (areaItem.has("street")) {
                                    String street = areaItem.getString("street");
                                    if (!TextUtils.isEmpty(street)) {
                                        JSONObject streetJson = new JSONObject(street);
                                        Iterator iterator1 = streetJson.keys();
                                        while (iterator1.hasNext()) {
                                            Map streetMap = new HashMap();
                                            String skey = iterator1.next().toString();
                                            String sdata = streetJson.getString(skey);
                                            JSONObject sJson = new JSONObject(sdata);
                                            String streetId = sJson.getString("streetid");
                                            String streetName = sJson.getString("streetname");
                                            streetMap.put("placeId", streetId);
                                            streetMap.put("placeName", streetName);
                                            streetList.add(streetMap);
                                        }
                                    }
                                }
                                areaMap.put("areaList", streetList);
                                // Areas parsed before an exception stay in areaWholeList, but only
                                // AREA_DATA_FAILED is then sent, so no grid is built from them.
                                areaWholeList.add(areaMap);
                            }


                            //开始进行城镇数据加载
                            Message message = new Message();
                            message.what = AREA_DATA_READY;
                            handler.sendMessage(message);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(AREA_DATA_FAILED);
                    }

                } else {
                    handler.sendEmptyMessage(AREA_DATA_FAILED);
                }
            }
        }).start();
    }

    // 网络访问
    public String getData(String url) {
        String s;
        try {
            // execute blocks until the reply arrives, so this must run off the main thread. An
            // HTTP error status does not throw, so its body is returned like any other and left to
            // the caller's JSON parsing.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            s = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            s = null;
        }
        return s;
    }


}
