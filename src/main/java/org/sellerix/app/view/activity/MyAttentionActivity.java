/*
 * Shows the streets the user follows and the user's own home town, and lets the user open a place
 * list or choose a home town. Startup loads the user profile through Retrofit, and its callback
 * posts USER_INFO_READY to handler. handler then calls afterUserInfoReady, which picks the
 * home-town layout and starts downloading the followed list. That download runs on a plain worker
 * thread with a blocking OkHttp call and is parsed there. The finished rows go back to handler,
 * which alone touches the list views, and infoDataList is shared with the adapter and refilled in
 * place on each load.
 */
package org.sellerix.app.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import org.sellerix.app.bean.User;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.adapter.MyAttentionAdapter;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

public class MyAttentionActivity extends AppCompatActivity {
    Activity context;
    ListView listView;
    ProgressBar progressBar;
    TextView more;
    String userId, listDataUrl;
    /**
     * Backing list for the adapter; handler changes it on the main thread by clearing and
     * refilling it on LIST_DATA_READY.
     */
    List<Map> infoDataList = new ArrayList<>();
    TextView intoMyHomeTown, myHomeTownName, setMyHomeTown;
    User currentUser;
    LinearLayout noHomeTown, hasHomeTown;
    MyAttentionAdapter adapter;
    /**
     * Values of Message.what understood by handler; each list load ends in either LIST_DATA_READY
     * or NO_DATA.
     */
    public static final int USER_INFO_READY = 2000;
    public static final int LIST_DATA_READY = 3000;
    public static final int NO_DATA = 4000;
    public static final int ATTENTION_CANCEL_SUCCESS = 5000;
    public static final int ATTENTION_CANCEL_FAILURE = 7000;
    /**
     * Number of entries in the last parsed response. It is written on the worker thread and also
     * saved to the "data" SharedPreferences under myAttentionCount.
     */
    int count = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        context = this;
        ImageView backArrow=(ImageView)findViewById(R.id.back_arrow);
        backArrow .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView=(ListView)findViewById(R.id.my_attention_listview);
        progressBar=(ProgressBar)findViewById(R.id.list_view_progress);

        more = (TextView) findViewById(R.id.my_attention_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,CountryListActivity.class);
                // Request code 1; a RESULT_OK return reloads the followed list in
                // onActivityResult.
                startActivityForResult(intent,1);
            }
        });

        // Starts the profile load before the home-town views below are looked up. This works
        // because the result reaches afterUserInfoReady only through a handler message, which the
        // main thread handles after onCreate returns.
        loadUserInfo();

        hasHomeTown = (LinearLayout)findViewById(R.id.layout_has_hometown);
        myHomeTownName = (TextView)findViewById(R.id.my_hometown_name);

        intoMyHomeTown = (TextView)findViewById(R.id.my_hometown_into);

        noHomeTown = (LinearLayout)findViewById(R.id.layout_no_hometown);
        setMyHomeTown = (TextView)findViewById(R.id.my_hometown_set);
        setMyHomeTown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyHomeTownActivity.class);
                // Request code 99; onActivityResult reads the chosen place from the result extras
                // and saves it through updateHomeTown.
                startActivityForResult(intent, 99);
            }
        });
    }

    /**
     * Runs on the main thread from handler after currentUser has been set. It picks the layout and
     * then starts the list download. It runs again after each successful home-town update, because
     * updateHomeTown reloads the profile.
     */
    public void afterUserInfoReady(){
        String myHomeTownId = currentUser.getStreetid();
        // A street id that is null, empty or "0" means no home town is set.
        if (TextUtils.isEmpty(myHomeTownId) || myHomeTownId.equals("0")){
            hasHomeTown.setVisibility(View.GONE);
            noHomeTown.setVisibility(View.VISIBLE);
        } else {
            hasHomeTown.setVisibility(View.VISIBLE);
            noHomeTown.setVisibility(View.GONE);
            String cityName = currentUser.getCityname();
            String areaName = currentUser.getAreaname();
            String streetName = currentUser.getStreetname();
            // Joins the names with a middle dot, e.g. city X, area Y and street Z give "X·Y·Z"; a
            // null name appears as "null".
            String homeTown = cityName + "·" + areaName + "·" + streetName;
            myHomeTownName.setText(homeTown);
            // 进入我的家乡
            intoMyHomeTown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the home town's ids back to the activity that started this one and
                    // closes this screen, instead of opening a new one.
                    Intent intent = new Intent();
                    intent.putExtra("cityId", currentUser.getCityid());
                    intent.putExtra("townId", currentUser.getAreaid());
                    intent.putExtra("villageId", currentUser.getStreetid());
                    intent.putExtra("villageName", currentUser.getStreetname());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        //取值
        getIntent();
        // The list is keyed by the stored user_name, while the profile was loaded by user_im_id.
        userId = PreferencesUtils.getString("user_name");
        listDataUrl="http://www.service-host.example/getmemberstreet.php?userid=" + userId;
        initData(listDataUrl);
    }

    /**
     * Fetching and parsing both run off the main thread because getData blocks; results reach the
     * views only through handler.
     */
    public void initData(final String url){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取data
                String responseData = getData(url);
                analyticData(responseData);
            }
        }).start();
    }

    /**
     * Called on the worker thread. A null or empty response, or any parse error such as a missing
     * "data" key or a non-array value, ends in NO_DATA. An empty array still sends LIST_DATA_READY
     * with an empty list.
     */
    public void analyticData(String responseData){
        if (responseData != null && !responseData.equals("")) {
            try {
                JSONObject j = new JSONObject(responseData);
                String data = j.getString("data");
                JSONArray pageArray = new JSONArray(data);
                count = pageArray.length();
                SharedPreferences.Editor editor = getSharedPreferences("data",MODE_PRIVATE).edit();
                editor.putInt("myAttentionCount", count);
                editor.apply();
                List<Map> newList = new ArrayList<>();
                for (int i = 0; i < pageArray.length(); i++) {
                    String value = pageArray.getString(i);
                    JSONObject jsonObject = new JSONObject(value);
                    Map<String, Object> map = new HashMap<>();
                    map.put("cityId", jsonObject.get("cityid"));
                    map.put("cityName", jsonObject.get("cityname"));
                    map.put("areaId", jsonObject.get("areaid"));
                    map.put("areaName", jsonObject.get("areaname"));
                    map.put("streetId", jsonObject.get("streetid"));
                    map.put("streetName", jsonObject.get("streetname"));
                    // "img" is set only when img_path is present, so a row may lack that key.
                    if (jsonObject.has("img_path"))
                        map.put("img", jsonObject.get("img_path"));
                    newList.add(map);
                }
                Message msg = new Message();
                msg.obj = newList;
                // The adapter wraps infoDataList itself, not newList, so rows show only after
                // handler copies newList into it on the main thread. A new adapter is built on
                // every load.
                adapter = new MyAttentionAdapter(context, handler, userId, infoDataList, currentUser, this);
                msg.what = LIST_DATA_READY;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(NO_DATA);
            }
        } else {
            handler.sendEmptyMessage(NO_DATA);
        }
    }

    /**
     * Blocking request that must run off the main thread, where Android rejects network access.
     * Returns the body text, or null on any exception; an error HTTP status still returns its
     * body.
     */
    public String getData(String url){
        String responseData = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            responseData = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseData;
    }

    /**
     * The picker's townId and townName extras become the area fields, and villageId and
     * villageName become the street fields.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                if(resultCode==RESULT_OK){
                    userId = PreferencesUtils.getString("user_name");
                    listDataUrl="http://www.service-host.example/getmemberstreet.php?userid=" + userId;
                    initData(listDataUrl);
                }
                break;
            case 99:
                if(resultCode==RESULT_OK){
                    String cityId = data.getStringExtra("cityId");
                    String cityName = data.getStringExtra("cityName");
                    String townId = data.getStringExtra("townId");
                    String townName = data.getStringExtra("townName");
                    String villageId = data.getStringExtra("villageId");
                    String villageName = data.getStringExtra("villageName");
                    updateHomeTown(cityId, cityName, townId, townName, villageId, villageName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created on the main thread with the default looper, so each handleMessage runs there; the
     * worker thread and network callbacks post here to reach the views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case USER_INFO_READY:
                    afterUserInfoReady();
                    break;
                case LIST_DATA_READY:
                    // Refilled in place so the adapter, which holds this same list, sees the new
                    // rows.
                    infoDataList.clear();
                    infoDataList.addAll((List<Map>) msg.obj);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    break;
                case ATTENTION_CANCEL_SUCCESS:
                    Toast.makeText(context, "已成功取消关注！", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                case ATTENTION_CANCEL_FAILURE:
                    Toast.makeText(context, "参数有误，请返回！", Toast.LENGTH_SHORT).show();
                    break;
                case NO_DATA:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private void loadUserInfo() {
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        // This local id is the IM id, and it shadows the userId field, which holds user_name.
        String userId = PreferencesUtils.getString("user_im_id");
        Call<GResponse<User>> call = service.getUserInfoByImId(userId);
        call.enqueue(new GCallBack<GResponse<User>>() {
            @Override
            public void onSuccessed(Call<GResponse<User>> call, GResponse<User> result) {
                // currentUser must be set before the message is sent, since afterUserInfoReady
                // reads it.
                currentUser = result.getData();
                Message msg = new Message();
                msg.what = USER_INFO_READY;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int code, String message) {
                // No message is sent on either failure, so the followed list is not requested.
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateHomeTown(final String cityId, final String cityName, final String areaId, final String areaName, final String streetId, final String streetName) {
        // All six values must be non-empty; otherwise nothing is sent to the server.
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)
                || TextUtils.isEmpty(areaId) || TextUtils.isEmpty(areaName)
                || TextUtils.isEmpty(streetId) || TextUtils.isEmpty(streetName)) {
            Toast.makeText(context, "参数缺失，请返回重试或检查网络是否稳定", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityid", cityId);
        params.put("cityname", cityName);
        params.put("areaid", areaId);
        params.put("areaname", areaName);
        params.put("streetid", streetId);
        params.put("streetname", streetName);
        // The profile to update is chosen by the IM id, the same id loadUserInfo uses.
        params.put("signid", PreferencesUtils.getString("user_im_id"));
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        Call<GResponse> call = service.updateUserProfile(params);
        call.enqueue(new GCallBack<GResponse>() {
            @Override
            public void onSuccessed(Call<GResponse> call, GResponse result) {
                // A reply whose status is not 200 counts as a failure and leaves the text and
                // currentUser unchanged.
                if (result.getStatus() != 200) {
                    Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                myHomeTownName.setText(cityName + "·" + areaName + "·" + streetName);
                currentUser.setCityid(cityId);
                currentUser.setCityname(cityName);
                currentUser.setAreaid(areaId);
                currentUser.setAreaname(areaName);
                currentUser.setStreetid(streetId);
                currentUser.setStreetname(streetName);
                // Reloads the profile (home town shown) and with it the followed villages, once.
                loadUserInfo();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
