/*
 * Checks whether each of three map apps is installed and launches one with a driving-route URI.
 * Each open method builds that app's own query string, adds the start point only when sname is
 * non-null, and passes the URI to start, which pins the intent to the app's package. Installation
 * checks use the application instance's PackageManager, so they need no Activity.
 */
package org.sellerix.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.sellerix.app.EaseApplication;

/**
 * 调起第三方地图 App 导航 (百度, 高德, 腾讯). 坐标为 gcj02; 起点名称为空时从当前位置出发
 */
public class MapNaviUtils {
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isTecentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    private static boolean isInstalled(String packageName) {
        try {
            // The lookup succeeds only for an installed package; NameNotFoundException means it is
            // absent.
            EaseApplication.instance.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 百度地图驾车导航
     */
    public static void openBaiDuNavi(Activity activity, double slat, double slon, String sname,
                                     Double dlat, Double dlon, String dname) {
        // coord_type tells the app which coordinate system the numbers use, and src names the
        // caller by its package.
        StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=driving&coord_type=gcj02&src=")
                .append(activity.getPackageName());
        // With sname null the origin is left out and slat and slon are ignored, so the route
        // starts wherever the app places it.
        if (sname != null) {
            uri.append("&origin=latlng:").append(slat).append(",").append(slon).append("|name:").append(Uri.encode(sname));
        }
        // Names go through Uri.encode so spaces, ampersands or a bar in them can't break the
        // query.
        uri.append("&destination=latlng:").append(dlat).append(",").append(dlon)
                .append("|name:").append(Uri.encode(dname));
        start(activity, PN_BAIDU_MAP, uri.toString());
    }

    /**
     * 高德地图路线规划 (t=0 驾车)
     */
    public static void openGaoDeNavi(Activity activity, double slat, double slon, String sname,
                                     Double dlat, Double dlon, String dname) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(activity.getPackageName());
        if (sname != null) {
            // The start is included only with a name, the same rule as the other two builders.
            uri.append("&slat=").append(slat).append("&slon=").append(slon).append("&sname=").append(Uri.encode(sname));
        }
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon)
                .append("&dname=").append(Uri.encode(dname)).append("&dev=0&t=0");
        start(activity, PN_GAODE_MAP, uri.toString());
    }

    /**
     * 腾讯地图驾车路线
     */
    public static void openTencentMap(Activity activity, double slat, double slon, String sname,
                                      Double dlat, Double dlon, String dname) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive&referer=")
                .append(activity.getPackageName());
        // Unlike the other two builders, this one sends the literal CurrentLocation as the start
        // instead of omitting it when sname is null.
        if (sname != null) {
            uri.append("&from=").append(Uri.encode(sname)).append("&fromcoord=").append(slat).append(",").append(slon);
        } else {
            uri.append("&fromcoord=CurrentLocation");
        }
        // The destination name is encoded, while the coordinates are appended as decimal text.
        uri.append("&to=").append(Uri.encode(dname)).append("&tocoord=").append(dlat).append(",").append(dlon);
        start(activity, PN_TENCENT_MAP, uri.toString());
    }

    private static void start(Activity activity, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits the intent to that app; if the app is not installed startActivity
        // throws ActivityNotFoundException, so callers check the matching isInstalled method
        // first.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}
