/*
 * Lets the user pick a place on a Baidu map and hands its address and coordinates back to the
 * calling activity. Once the location permission is granted, a one-shot location client reports a
 * fix. The listener stores the fix's coordinates, builds an address and a POI list from the SDK,
 * centres the map, and then asks the server through getLocationMessage for a formatted address and
 * nearby POIs that replace both. Each finished map change runs the same lookup again, so
 * mLatitude, mLongitude, address and poiList are shared by the listener, the map callback and the
 * network callback. confirm returns the latest values.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.adapter.PoiAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

public class MyLocationActivity extends AppCompatActivity {

    /**
     * Created only in initLocation, so it stays null when the permission is refused; onDestroy
     * checks for that.
     */
    public LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * Separates the first fix from any later one. The first fix sets the coordinates, address,
     * POIs, map position and adapter; a later fix only refreshes the list.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    private String mLatitude;
    private String mLongitude;
    public static final int LOCATION_MESSAGE_READY = 111;
    MapView mMapView;
    private BaiduMap mBaiduMap;
    TextView confirm;
    Activity context;
    ReverseGeoCodeOption geoOption;

    ListView listView;
    PoiAdapter poiAdapter;
    String address;
    String cityName;
    /**
     * Rows for the POI list, each a map with keys name and describe, plus latitude and longitude
     * for rows that come from the server. The list is changed in place, and then the adapter built
     * over it is notified.
     */
    List<Map<String, String>> poiList = new ArrayList<>();
    /**
     * Number of getLocationMessage calls made so far, read by the map listener below.
     */
    Integer lookupCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK is initialised before setContentView inflates the layout that holds the
        // MapView.
        SDKInitializer.initialize(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location);
        context = this;

        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });

        listView = (ListView)findViewById(R.id.my_location_poi);

        // Falls back to 未知 when no city is stored; the name is used to trim the server address and
        // is also passed to the adapter.
        cityName = PreferencesUtils.getString("city_name", "未知");

        // 地图初始化
        mMapView = (MapView) findViewById(R.id.mapview_location);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 地图状态改变开始时的回调

             */
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {}

            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变的回调函数

             */
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {}
            /**
             * 地图状态变化结束后的调用函数

             */
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // lookupCount counts lookups started by getLocationMessage. While exactly one has run,
                // the map centre is not copied, so the coordinates used by that first lookup are
                // sent again. From the second lookup on, every finished pan or zoom replaces them
                // with the centre.
                if (lookupCount != 1) {
                    mLatitude = "" + mapStatus.target.latitude;
                    mLongitude = "" + mapStatus.target.longitude;
                }
                // Runs on each finished map change, which can include the animation started by the
                // first fix.
                getLocationMessage();
            }
        });

        //动态添加权限申请
        int locationPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            // Request code 17 must match the case in onRequestPermissionsResult, which starts
            // locating once the user grants the permission.
            ActivityCompat.requestPermissions(context, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 17);
        }else{
            // Permission already granted, so locating starts at once.
            initLocation();
        }

    }

    /**
     * 初始化sdk 定位
     */
    public void initLocation(){
        mLocationClient = new LocationClient(getApplicationContext());    //声明LocationClient类
        mLocationClient.registerLocationListener( myListener );    //注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);    //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");    //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setScanSpan(0);    //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        option.setOpenGps(true);    //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setLocationNotify(false);    //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false

        option.setIgnoreKillProcess(false);    //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

        option.SetIgnoreCacheException(false);    //可选，设置是否收集Crash信息，默认收集，即参数为false

        option.setEnableSimulateGps(false);    //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false

        // These flags ask the SDK to fill the address fields, the location description and the POI
        // list that onReceiveLocation reads.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);

        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        mLocationClient.setLocOption(option);

        //调用LocationClient的start()方法，便可发起定位请求
        mLocationClient.start();
    }


    /**
     * 实现实位回调监听
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (isFirstLoc) {
                mLatitude = "" + location.getLatitude();
                mLongitude = "" + location.getLongitude();

                String radius = String.valueOf(location.getRadius()); // 半径
                String coorType = location.getCoorType();
                // 两种坐标系 gcj02: 国测局坐标； bd09ll: 百度经纬度坐标；bd09：百度墨卡托坐标；默认gcj02
                String errorCode = String.valueOf(location.getLocType());

                String addrStr = location.getAddrStr(); // 地址详情
                String country = location.getCountry();
                String province = location.getProvince();
                String city = location.getCity();
                String district = location.getDistrict();
                String street = location.getStreet();
                String locationDescribe = location.getLocationDescribe(); // 位置语义化信息
                // Example: 广东省, 深圳市, 南山区 and 科技路 with description 附近 give 广东省深圳市南山区科技路[附近];
                // without a description the brackets are left out.
                if (TextUtils.isEmpty(locationDescribe)) {
                    address = province + city + district + street;
                } else {
                    address = province + city + district + street + "[" + locationDescribe + "]";
                }


                List<Poi> pois = location.getPoiList(); // POI信息

                // SDK POIs carry only a name and an empty description, with no coordinates.
                if (!ListUtils.isEmpty(pois)) {
                    for (int i = 0; i < pois.size(); i++) {
                        Poi poi = pois.get(i);
                        Map<String, String> map = new HashMap<>();
                        map.put("name", poi.getName());
                        map.put("describe", "");
                        poiList.add(map);
                    }
                }

                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                // Centres the map on the fix at zoom level 16 with an animation.
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngZoom(ll, 16);
                mBaiduMap.animateMapStatus(u);

                // The adapter is created once, here, over poiList; later fixes and lookups only
                // notify it.
                poiAdapter = new PoiAdapter(context, poiList, cityName);
                listView.setAdapter(poiAdapter);
                poiAdapter.notifyDataSetChanged();

                // Cleared so that later fixes skip this setup.
                isFirstLoc = false;
            } else {
                // Later fixes leave the coordinates and address alone and only redraw the list.
                poiAdapter.notifyDataSetChanged();
            }
            // Runs on every fix, the first one included, and starts the server lookup for the
            // stored coordinates.
            getLocationMessage();
        }
    }


    /**
     * Asks the server for the address and POIs near mLatitude and mLongitude, and on status 0
     * rewrites address and poiList. The request is queued and the reply is handled in the
     * callback, so the replies of overlapping calls can be handled in any order, and the last one
     * handled wins.
     */
    public void getLocationMessage(){
        lookupCount++;
        // The coordinates go as one lat,lng string; for example, 39.915 and 116.404 give
        // 39.915,116.404.
        String location = mLatitude + "," + mLongitude;
        final PayService service = RetrofitManagerWechat.getInstance().getService(PayService.class);
        Call<GSResponse2> call = service.getLocationPoi(location);
        call.enqueue(new GCallBack2<GSResponse2>() {
            @Override
            public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                // The data is turned to text and parsed again as a JSON object with a status and a
                // result holding formatted_address and a pois array. A missing key throws
                // JSONException, which is only logged.
                String responseData = result.getData().toString();
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String status = jsonObject.getString("status");
                        // Only status "0" updates address and replaces the list (the SDK POIs of
                        // the first fix included), so lookups that overlap don't add up.
                        if ("0".equals(status)) {
                            poiList.clear();
                            String resultString = jsonObject.getString("result");
                            JSONObject resultobj = new JSONObject(resultString);
                            address = resultobj.getString("formatted_address");
                            if (address.contains(cityName)) {
                                // Keeps the text after the last occurrence of the city name. For
                                // example, "北京市海淀区中关村" with city "北京市" gives "海淀区中关村". The city
                                // name is matched as plain text.
                                address = address.substring(address.lastIndexOf(cityName) + cityName.length());
                            }

                            String poiString = resultobj.getString("pois");
                            JSONArray poiArray = new JSONArray(poiString);
                            if (poiArray != null && poiArray.length() > 0) {
                                for (int i = 0; i<poiArray.length(); i++) {
                                    String item = poiArray.get(i).toString();
                                    JSONObject itemObj = new JSONObject(item);
                                    String latlng = itemObj.getString("point");
                                    JSONObject latlngObj = new JSONObject(latlng);

                                    Map<String, String> map = new HashMap<>();
                                    map.put("name", itemObj.getString("name"));
                                    map.put("describe", itemObj.getString("addr"));
                                    // In each POI point, y is the latitude and x is the longitude.
                                    map.put("latitude", latlngObj.getString("y"));
                                    map.put("longitude", latlngObj.getString("x"));
                                    poiList.add(map);
                                }
                            }

                            // One notify after the loop redraws the whole new list.
                            poiAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Server-side errors show the server's own message; transport failures below show
                // a fixed text.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, "获取位置信息失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode)
        {
            case 17:
                // An empty grantResults, as when the request is interrupted, counts as a denial
                // here. A denial shows a toast and closes the activity.
                if (grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED)
                {
                    initLocation();
                }else{
                    Toast.makeText(context, "拒绝权限申请，您将不能使用此功能！", Toast.LENGTH_SHORT).show();
                    finish();
                }
        }
    }

    /**
     * Returns the current address and coordinates as the extras location, mLatitude and mLongitude
     * with RESULT_OK. These hold whatever the last fix, map change or lookup left, and are null if
     * none has happened yet.
     */
    public void confirm() {
        Intent intent = new Intent();
        intent.putExtra("location", address);
        intent.putExtra("mLatitude", mLatitude);
        intent.putExtra("mLongitude", mLongitude);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if initLocation ran; the listener is unregistered before stop so
        // no further fixes reach this activity.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        // 退出时销毁地图
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause and destroy events forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }



    /**
     * Blocking GET that returns the response body as text, or null on any exception. execute runs
     * on the calling thread, so callers must stay off the main thread, where Android forbids
     * network access.
     */
    public  String getData(String url){
        String json = null;
        try
        {
            OkHttpClient okHttpClient=new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response=okHttpClient.newCall(request).execute();
            json = response.body().string();
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
