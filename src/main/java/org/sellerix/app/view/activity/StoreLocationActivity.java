/*
 * Shows a store's position on an embedded map and lets the user hand the store over to an
 * installed navigation app. onCreate reads the store name and coordinate strings from the
 * launching intent, parses them into storeLat and storeLng, and then centres the map through
 * showStoreMap. The recentre button and the navigation dialog both read those same fields later.
 * chooseNavigation keeps the picked option in selectItem and, on confirm, asks MapNaviUtils
 * whether the matching app is installed before opening it, or shows a toast otherwise.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.math.BigDecimal;

import org.sellerix.app.R;
import org.sellerix.app.utils.MapNaviUtils;

public class StoreLocationActivity extends AppCompatActivity {
    Activity context;
    private BaiduMap mBaiduMap;//地图对象

    RelativeLayout storeLocation;
    MapView mMapView;//地图控件
    TextView storeName;
    TextView navigation;
    TextView returnStore;

    String storeNameString;
    String storeLatitude;
    String storeLongitude;
    Double storeLat;
    Double storeLng;

    /**
     * Index into the dialog's three options, starting at the first. Because it is a field it
     * survives between dialog openings, so reopening the dialog preselects the last choice.
     */
    Integer selectItem = 0;//导航弹出框点击选项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_location);

        context = this;
        //返回按钮事件
        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回
            }
        });

        storeName = (TextView) findViewById(R.id.store_name);
        navigation = (TextView) findViewById(R.id.store_navigation);
        storeLocation = (RelativeLayout) findViewById(R.id.store_location);
        returnStore = (TextView) findViewById(R.id.return_store_location);
        mMapView = (MapView)findViewById(R.id.mapview_location);//地图控件
        mBaiduMap = mMapView.getMap();//地图对象

        Intent intent = getIntent();
        // The caller passes the coordinates as strings under "storeLatitude" and "storeLongitude",
        // and the title under "storeNameString".
        storeLatitude = intent.getStringExtra("storeLatitude");//获取传递的纬度数据
        storeLongitude = intent.getStringExtra("storeLongitude");//获取传递的经度数据
        storeNameString = intent.getStringExtra("storeNameString");

        // An absent or empty coordinate falls back to "0", so a store with no location centres
        // that axis at 0.0 instead of failing to parse.
        if (TextUtils.isEmpty(storeLatitude)) {
            storeLatitude = "0";
        }
        if (TextUtils.isEmpty(storeLongitude)) {
            storeLongitude = "0";
        }

        // Parsing through BigDecimal turns decimal text such as "31.2304" into the double 31.2304.
        // Text that is not a decimal number makes the constructor throw NumberFormatException.
        BigDecimal lat = new BigDecimal(storeLatitude);//纬度
        storeLat = lat.doubleValue();//纬度
        BigDecimal lng = new BigDecimal(storeLongitude);//经度
        storeLng = lng.doubleValue();//经度

        storeName.setText(storeNameString);//设置店铺名称

        // This must run after storeLat and storeLng are assigned, because showStoreMap builds its
        // target from them.
        showStoreMap();//设置地图

        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择导航方式
                chooseNavigation();
            }
        });

        //重新标注导航定位
        returnStore.setOnClickListener(new View.OnClickListener() {
            // Recentring reuses the stored coordinates, so after the user pans or zooms, this
            // brings the map back to the store at zoom 16.
            @Override
            public void onClick(View view) {
                //重新标注导航定位
                showStoreMap();
            }
        });

    }

    //选择导航
    public void chooseNavigation() {
        // The order matters: indexes 0, 1 and 2 here are the values the confirm handler matches
        // against selectItem.
        final String[] navigationItem = {"百度导航", "高德导航", "腾讯导航"};
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("导航途径选择")
                .setSingleChoiceItems(navigationItem, selectItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // This only records the choice; nothing opens until the positive button is
                        // pressed.
                        selectItem = i;
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Each branch checks for its app first, and when the app is missing it
                        // only shows a toast and sends no navigation request. The installed case
                        // passes the store coordinates and name parsed in onCreate.
                        if (selectItem == 0) {
                            if(MapNaviUtils.isBaiduMapInstalled()){
                                //打开百度地图
                                MapNaviUtils.openBaiDuNavi(context, 0.00, 0.00, null, storeLat, storeLng, storeNameString);
                                dialogInterface.dismiss();
                            }else {
                                Toast.makeText(context, "您还未安装百度地图！", Toast.LENGTH_SHORT).show();
                            }
                        } else if (selectItem == 1) {
                            if(MapNaviUtils.isGdMapInstalled()){
                                //打开高德地图
                                MapNaviUtils.openGaoDeNavi(context, 0.00, 0.00, null, storeLat, storeLng, storeNameString);
                                dialogInterface.dismiss();
                            } else {
                                Toast.makeText(context, "您还未安装高德地图！", Toast.LENGTH_SHORT).show();
                            }
                        } else if (selectItem == 2) {
                            if(MapNaviUtils.isTecentMapInstalled()){
                                //打开腾讯地图
                                MapNaviUtils.openTencentMap(context, 0.00, 0.00, null, storeLat, storeLng, storeNameString);
                                dialogInterface.dismiss();
                            } else {
                                Toast.makeText(context, "您还未安装腾讯地图！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .create();
        dialog.show();
    }

    //设置地图
    public void showStoreMap(){
        // Builds one status that holds the store as target and zoom level 16, and applies target
        // and zoom together in a single update.
        LatLng cenpt = new LatLng(storeLat, storeLng);//坐标
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(16).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);//移动到指定位置
    }

    @Override
    protected void onDestroy() {
        // Forwards destruction to the map view before the activity itself is torn down, because
        // the map SDK's MapView relies on its host passing lifecycle calls on.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
