/*
 * Lets the user browse the towns of the stored city and the villages under each one, marking the
 * villages the user already follows. Loading runs as a chain on one background thread:
 * initDataHasAttention fills attentionMap with followed street ids, then initDataOfPlace fetches
 * the city's area tree into areaWholeList and posts AREA_DATA_READY. The main-thread handler then
 * runs getTownData, which fills the town grid and shows the first town's villages through
 * getVillageData. The handler also shows toasts for the success and failure codes, and the failure
 * code is also sent when the area tree fails to parse.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.view.adapter.TownsAdapter;
import org.sellerix.app.view.adapter.VillagesAdapter;
import org.sellerix.library.utils.PreferencesUtils;

public class CountryListActivity extends AppCompatActivity {

    Activity context;
    int flag,count;
    TownsAdapter townsAdapter;
    VillagesAdapter villagesAdapter;
    ListView listView;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    String userId;
    String cityId;

    /**
     * Maps each street id the user follows to true. It is filled on the worker thread before the
     * area request starts and is then handed to VillagesAdapter.
     */
    List<Map> attentionList = new ArrayList<Map>();
    Map attentionMap = new HashMap();

    public static final int AREA_DATA_READY =1000;
    public static final  int ATTENTION_SUCCESS=2000;
    public static final  int ATTENTION_FAIL=3000;
    /**
     * One entry per area with the keys areaId, areaName and areaList. areaList is a list of street
     * maps keyed placeId and placeName, and both getTownData and getVillageData read it.
     */
    List<Map<String,Object>> areaWholeList=new ArrayList<Map<String,Object>>();
    List<Map> townsList=new ArrayList<Map>();
    List<Map> villagesList=new ArrayList<Map>();
    /**
     * The handler is created with no looper argument while the activity is being constructed, so
     * it runs on the main thread. Worker threads use it to pass their results to the UI.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AREA_DATA_READY:
                    getTownData();
                    break;
                case ATTENTION_SUCCESS:
                    Toast.makeText(context, "关注成功！", Toast.LENGTH_SHORT).show();
                    break;
                case ATTENTION_FAIL:
                    Toast.makeText(context, "操作失败，请返回重试！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);

        context=this;

        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK,null);
                finish();
            }
        });

        recyclerView=(RecyclerView)findViewById(R.id.country_list_recyclerview);
        GridLayoutManager grid=new GridLayoutManager(context,4);
        recyclerView.setLayoutManager(grid);

        listView=(ListView)findViewById(R.id.country_list_listview);
        progressBar=(ProgressBar)findViewById(R.id.list_view_progress);
        userId= PreferencesUtils.getString("user_name");
        cityId= PreferencesUtils.getString("city_id","1");
        getIntent();

        initDataHasAttention();
    }

    /**
     * Reads the user id again from preferences and requests that user's followed streets. The
     * response is expected as {"data":[{"streetid":...}, ...]}, and each array element is parsed
     * from its string form.
     */
    public void initDataHasAttention(){
        userId= PreferencesUtils.getString("user_name");
        final String url="http://www.village-portal.example/getmemberstreet.php?userid="+userId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseData=getData(url);
                // A null or empty body, an empty "data" string, or any JSON error leaves
                // attentionMap with whatever was added so far. The area request after the try runs
                // in every case, so the lists still load, only without follow marks.
                if(!(responseData==null || responseData.equals(""))) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String dataJson = jsonObject.getString("data");
                        if (!dataJson.equals("")) {

                            JSONArray jsonArray = new JSONArray(dataJson);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                String d = jsonArray.getString(i);
                                JSONObject data = new JSONObject(d);

                                // Keys are stored as the raw JSON value of streetid, so a numeric
                                // id and its string form count as different keys.
                                attentionMap.put(data.get("streetid"), true);

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The villages are listed once the followed ones are known.
                initDataOfPlace(cityId);
            }
        }).start();
    }

    /**
     * Runs on a new thread and parses
     * {"data":{"area":{k:{"areaid","areaname","street":{k:{"streetid","streetname"}}}}}} into
     * areaWholeList, with one entry per area in keys() order. It is called from the attention
     * thread, so it only starts once the followed streets are known.
     */
    public void initDataOfPlace(String cityId){

        final String url="http://www.village-portal.example/getcitys.php?cityid="+cityId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseData = getData(url);
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String dataJson = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(dataJson)) {

                            JSONObject dataObject=new JSONObject(dataJson);
                            String areaJson=dataObject.getString("area");
                            JSONObject areaObject=new JSONObject(areaJson);
                            Iterator keys=areaObject.keys();
                            while (keys.hasNext()){
                                Map<String, Object> areaMap = new HashMap<String, Object>();
                                String key=keys.next().toString();
                                String areaData=areaObject.getString(key);
                                JSONObject areaItem=new JSONObject(areaData);
                                String areaId=areaItem.getString("areaid");
                                String areaName=areaItem.getString("areaname");
                                areaMap.put("areaId",areaId);
                                areaMap.put("areaName",areaName);

                                List<Map> streetList = new ArrayList<Map>();
                                // An area with no street field, or an empty one, still gets an
                                // entry whose areaList is empty.
                                if(areaItem.has("street")) {
                                    String street=areaItem.getString("street");
                                    if(!TextUtils.isEmpty(street)){
                                        JSONObject streetJson=new JSONObject(street);
                                        Iterator skeys=streetJson.keys();
                                        while (skeys.hasNext()){
                                            Map streetMap=new HashMap();
                                            String skey=skeys.next().toString();
                                            String sdata=streetJson.getString(skey);
                                            JSONObject sJson=new JSONObject(sdata);
                                            String streetId=sJson.getString("streetid");
                                            String streetName=sJson.getString("streetname");
                                            // Streets use the same placeId and placeName keys as
                                            // the town maps built in getTownData, so both lists
                                            // share one map shape.
                                            streetMap.put("placeId",streetId);
                                            streetMap.put("placeName",streetName);
                                            streetList.add(streetMap);
                                        }
                                    }
                                }
                                areaMap.put("areaList",streetList);
                                areaWholeList.add(areaMap);
                            }
                           // This message is sent only when data is non-empty. An empty response
                           // or empty data posts nothing, so no lists are shown.
                           Message message = new Message();
                            message.what = AREA_DATA_READY;
                            handler.sendMessage(message);

                        }
                    } catch (Exception e) {
                        // Any parse error, including a missing key, posts the failure toast. Areas
                        // already added stay in areaWholeList, but AREA_DATA_READY is never sent.
                        e.printStackTrace();
                        handler.sendEmptyMessage(ATTENTION_FAIL);
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread after AREA_DATA_READY and appends each area's id and name to
     * townsList for the four-column grid; townsList is not cleared first. It then selects the
     * first area: with areas A and B, townsList gets A then B, and getVillageData is called with
     * A's id.
     */
    public void getTownData(){
        int size=areaWholeList.size();
            for(int i=0;i<size;i++){
                Map townMap=areaWholeList.get(i);
                String areaId=townMap.get("areaId").toString();
                String areaName=townMap.get("areaName").toString();
                Map tmap=new HashMap();
                tmap.put("placeId",areaId);
                tmap.put("placeName",areaName);
                townsList.add(tmap);
            }

        townsAdapter=new TownsAdapter(context,townsList,handler,this);
        recyclerView.setAdapter(townsAdapter);
        townsAdapter.notifyDataSetChanged();
        // With no areas the id is empty. It matches no area, so the village list shows its
        // empty-list toast.
        String initTown=areaWholeList.isEmpty()?"":areaWholeList.get(0).get("areaId").toString();
        getVillageData(initTown);
    }

    /**
     * Finds the area whose areaId equals townId and shows its street list, using attentionMap for
     * the follow marks. When no area matches, villagesList keeps its previous contents, which
     * start as an empty list.
     */
    public void getVillageData(String townId){
        progressBar.setVisibility(View.VISIBLE);
        int size=areaWholeList.size();
         for(int i=0;i<size;i++){
             Map townMap=areaWholeList.get(i);
             String areaId=townMap.get("areaId").toString();

            if(townId.equals(areaId)){
                villagesList=(List<Map>)townMap.get("areaList");
                break;
            }
         }
        // This check only warns about an empty list. The adapter is still rebuilt with that list,
        // so the villages shown before are replaced.
        if(villagesList==null||villagesList.size()==0){
            Toast.makeText(context,"暂时没有分区",Toast.LENGTH_SHORT).show();
        }
        villagesAdapter=new VillagesAdapter(context,villagesList,handler,userId,attentionMap);
        listView.setAdapter(villagesAdapter);
        villagesAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK,null);
        finish();
    }

    /**
     * Makes a blocking GET with a new OkHttpClient on each call, so it must run off the main
     * thread; both callers use worker threads. It returns the body text, or null if anything
     * throws.
     */
    public String getData(String url){
        String responseData=null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            responseData = response.body().string();

        }catch (Exception e){
            e.printStackTrace();
        }
        return responseData;
    }
}
