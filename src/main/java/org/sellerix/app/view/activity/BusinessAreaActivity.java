/*
 * Loads the districts of the stored city from a JSON endpoint on a worker thread and flattens each
 * district and its streets into maps in areaWholeList. It then posts AREA_DATA_READY so the
 * handler builds the town grid and the first town's village list on the UI thread. Towns show in a
 * four-column RecyclerView and villages in a ListView. The message is sent only after parsing
 * ends, so getTownData never sees a half-built list.
 */
package org.sellerix.app.view.activity;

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
import org.sellerix.app.view.adapter.TownsAreaAdapter;
import org.sellerix.app.view.adapter.VillagesAreaAdapter;
import org.sellerix.library.utils.PreferencesUtils;

public class BusinessAreaActivity extends AppCompatActivity {
    String cityId;
    RecyclerView recyclerView;
    ListView listView;
    /**
     * Each entry holds areaId, areaName and areaList. areaList is a list of placeId/placeName maps
     * for that district's streets. The worker thread fills it, and getTownData and getVillageData
     * read it.
     */
    List<Map<String, Object>> areaWholeList = new ArrayList<>();
    /**
     * One placeId/placeName map per district, in the same order as areaWholeList; this list backs
     * the grid adapter.
     */
    List<Map> townsList = new ArrayList<>();
    /**
     * getVillageData replaces this with the matched district's street list, so it is not a copy.
     */
    List<Map> villagesList = new ArrayList<>();
    TownsAreaAdapter townsAdapter;
    VillagesAreaAdapter villagesAdapter;
    ProgressBar progressBar;
    String userId;

    /**
     * Sent both after a successful parse and after a parse error.
     */
    public final static int AREA_DATA_READY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_area);
        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.country_list_recyclerview);
        GridLayoutManager grid = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(grid);

        listView = (ListView) findViewById(R.id.country_list_listview);
        progressBar = (ProgressBar) findViewById(R.id.list_view_progress);

        // userId is later handed to the village adapter; cityId falls back to "1" when no city has
        // been stored.
        userId = PreferencesUtils.getString("user_name");
        cityId = PreferencesUtils.getString("city_id", "1");
        getIntent();

        initDataOfPlace(cityId);
    }

    /**
     * Expects data.area to be an object with arbitrary keys, each value holding areaid, areaname
     * and an optional street object of streetid/streetname entries. The order of areaObject.keys()
     * sets the town order.
     */
    public void initDataOfPlace(String cityId) {
        String url = "http://www.api-host.example/getcitys.php?cityid=" + cityId;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String responseData = getData(url);
                // getData returns null on a network error; in that case, or on an empty body, no
                // message is posted and neither list gets an adapter.
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String dataJson = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(dataJson)) {
                            JSONObject dataObject = new JSONObject(dataJson);
                            String areaJson = dataObject.getString("area");
                            JSONObject areaObject = new JSONObject(areaJson);
                            Iterator iterator = areaObject.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next().toString();
                                String areaData = areaObject.getString(key);
                                JSONObject areaItem = new JSONObject(areaData);
                                String areaId = areaItem.getString("areaid");
                                String areaName = areaItem.getString("areaname");
                                Map<String, Object> areaMap = new HashMap<String, Object>();
                                areaMap.put("areaId", areaId);
                                areaMap.put("areaName", areaName);
                                //street
                                List<Map> streetList = new ArrayList<>();
                                // A district with no street key, or an empty one, still stores an
                                // empty list, so selecting it leads getVillageData to its
                                // empty-list toast.
                                if (areaItem.has("street")) {
                                    String street = areaItem.getString("street");
                                    if (!TextUtils.isEmpty(street)) {
                                        JSONObject streetJson = new JSONObject(street);
                                        Iterator iterator1 = streetJson.keys();
                                        while (iterator1.hasNext()) {
                                            Map streetMap = new HashMap<String, String>();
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

                                areaWholeList.add(areaMap);
                            }
                            Message message = new Message();
                            message.what = AREA_DATA_READY;
                            handler.sendMessage(message);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        areaWholeList.clear();
                        handler.sendEmptyMessage(AREA_DATA_READY);
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Runs on the UI thread from the handler. For example, if the first parsed district is id "5",
     * the grid lists it first and the village list loads district "5".
     */
    public void getTownData() {
        int size = areaWholeList.size();
        for (int i = 0; i < size; i++) {
            Map townMap = areaWholeList.get(i);
            String areaId = townMap.get("areaId").toString();
            String areaName = townMap.get("areaName").toString();
            Map tmap = new HashMap<String, String>();
            tmap.put("placeId", areaId);
            tmap.put("placeName", areaName);
            townsList.add(tmap);
        }
        townsAdapter = new TownsAreaAdapter(this, townsList, handler, this);
        recyclerView.setAdapter(townsAdapter);
        townsAdapter.notifyDataSetChanged();
        // A city without towns gets the empty village list and its toast.
        if (areaWholeList.isEmpty()) { getVillageData("", ""); return; }

        String initTown = areaWholeList.get(0).get("areaId").toString();
        String initTownName = areaWholeList.get(0).get("areaName").toString();
        getVillageData(initTown, initTownName);
    }

    /**
     * Scans areaWholeList linearly and stops at the first district whose id equals townsId. If
     * nothing matches, villagesList keeps the list from the previous call.
     */
    public void getVillageData(String townsId, String townsName) {
        progressBar.setVisibility(View.VISIBLE);
        int size = areaWholeList.size();
        for (int i = 0; i < size; i++) {
            Map townMap = areaWholeList.get(i);
            String areaId = townMap.get("areaId").toString();
            if (townsId.equals(areaId)) {
                villagesList = (List<Map>) townMap.get("areaList");
                break;
            }
        }
        // An empty street list still gets an adapter below, so the list view is cleared rather
        // than left showing the previous town.
        if (villagesList == null || villagesList.size() == 0) {
            Toast.makeText(this, "暂时没有分区", Toast.LENGTH_SHORT).show();
        }
        // Passes the handler, the stored userId and the chosen town's id and name to the adapter.
        villagesAdapter = new VillagesAreaAdapter(this, villagesList, handler, userId, townsId, townsName, this);
        listView.setAdapter(villagesAdapter);
        villagesAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Performs a blocking GET, so it must not run on the main thread. It returns the body text, or
     * null after printing any exception.
     */
    public String getData(String url) {
        String content = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            content = response.body().string();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Built during activity construction on the main thread, so it is tied to the main looper and
     * handleMessage may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AREA_DATA_READY:
                    getTownData();
                    break;
                default:
                    break;
            }
        }
    };
}
