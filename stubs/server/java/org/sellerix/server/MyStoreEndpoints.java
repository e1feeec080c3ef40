package org.sellerix.server;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A user's own store (PayService, app/business/...): the city's registration fee (table
 * store_fees; a city without a fee row registers free), registering one store per user (unpaid,
 * vip "0", where the city charges; its images are Qiniu keys, kept as URLs on the store image host),
 * editing it by id. A paid fee order opens it for a year ({@link #renew}); once its end time has
 * passed it reads vip "2" ({@link #lapse}) and counts as unpaid.
 * Also the map's reverse geocoding (app/location/poi): the POIs (table location_pois, bd09ll)
 * within a kilometre of a point, nearest first, and the nearest one's address.
 */
final class MyStoreEndpoints {
    static final String STORE_IMAGES = "http://img.shop.example/";
    private static final double POI_RANGE = 1000;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private MyStoreEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("app/business/getIsCharge", req -> Json.ok2(fee(db, req.p("cityId", "1"))));
        backend.route("app/business/add", req -> {
            String userid = req.p("userid");
            if (db.find("users", "userid", userid) == null) return Json.fail2(300, "请先登录");
            if (db.find("stores", "userid", userid) != null) return Json.fail2(400, "您已入驻，不能重复注册");
            if (req.p("businessName", "").trim().isEmpty()) return Json.fail2(400, "请填写商家名称！");
            String cityid = req.p("cityid", "1");
            boolean free = Db.same(fee(db, cityid).get("isvip"), 0);
            Map<String, Object> store = Db.row("id", db.nextId("stores", "id"), "userid", userid, "cityid", cityid,
                    "hit", 0, "joinTime", req.p("joinTime", now(0)), "vip", free ? "1" : "0", "endtime", free ? now(1) : "");
            copy(req, store);
            db.insert("stores", store);
            return Json.ok2(String.valueOf(store.get("id")));
        });
        backend.route("app/business/update", req -> {
            Map<String, Object> store = db.find("stores", "id", req.p("id"));
            if (store == null) return Json.fail2(400, "商家不存在");
            copy(req, store);
            store.put("cityid", req.p("cityid", String.valueOf(store.get("cityid"))));
            return Json.ok2(null);
        });
        backend.route("app/location/poi", req -> {
            String[] point = req.p("location", "").split(",");
            double lat = point.length == 2 ? StoreEndpoints.number(point[0]) : 0;
            double lng = point.length == 2 ? StoreEndpoints.number(point[1]) : 0;
            if (lat == 0 && lng == 0) return Json.ok2(Db.row("status", "2", "message", "参数错误"));
            List<Map<String, Object>> near = new ArrayList<>();
            String address = "";
            double nearest = POI_RANGE;
            for (Map<String, Object> poi : db.table("location_pois")) {
                double meters = StoreEndpoints.meters(lat, lng, StoreEndpoints.number(poi.get("lat")), StoreEndpoints.number(poi.get("lng")));
                if (meters > POI_RANGE) continue;
                near.add(Db.row("name", poi.get("name"), "addr", poi.get("addr"), "distance", Math.round(meters),
                        "point", Db.row("x", poi.get("lng"), "y", poi.get("lat"))));
                if (meters <= nearest) {
                    nearest = meters;
                    address = poi.get("city") + String.valueOf(poi.get("addr"));
                }
            }
            near.sort(Comparator.comparingLong(p -> (Long) p.get("distance")));
            return Json.ok2(Db.row("status", "0", "result", Db.row("formatted_address", address, "pois", near)));
        });
    }

    /** A paid fee: the store is open a year on from the later of now and its end time. */
    static void renew(Map<String, Object> store) {
        String end = String.valueOf(store.get("endtime"));
        LocalDateTime from = end.compareTo(now(0)) > 0 ? LocalDateTime.parse(end, TIME) : LocalDateTime.now();
        store.put("vip", "1");
        store.put("endtime", from.plusYears(1).format(TIME));
    }

    /** Paid stores whose end time has passed read vip "2" (the app then offers 去续费). */
    static void lapse(Db db) {
        String now = now(0);
        for (Map<String, Object> store : db.table("stores")) {
            String end = String.valueOf(store.get("endtime"));
            if ("1".equals(store.get("vip")) && !end.isEmpty() && end.compareTo(now) < 0) store.put("vip", "2");
        }
    }

    /** The city's fee: isvip 1 and the amount in yuan where it charges, else isvip 0. */
    private static Map<String, Object> fee(Db db, String cityid) {
        Map<String, Object> fee = db.find("store_fees", "cityid", cityid);
        return fee != null ? Db.pick(fee, "isvip", "amount", "desc") : Db.row("isvip", 0, "amount", 0, "desc", "");
    }

    /** The store's fields the registration form sends, its images as URLs. */
    private static void copy(Req req, Map<String, Object> store) {
        for (String field : new String[]{"businessName", "businessManName", "mobile", "businessScope", "areaName", "areaid",
                "streetid", "address", "keywords", "latitude", "longitude", "businessIntroduct"}) {
            store.put(field, req.p(field, ""));
        }
        store.put("businessType", req.i("businessType", 10));
        store.put("businessLogo", imageUrl(req.p("businessLogo", "")));
        List<String> images = new ArrayList<>();
        for (String key : req.p("businessImg", "").split(",")) {
            if (!key.trim().isEmpty()) images.add(imageUrl(key.trim()));
        }
        store.put("businessImg", String.join(",", images));
    }

    private static String imageUrl(String key) {
        return key.isEmpty() || key.startsWith("http") ? key : STORE_IMAGES + key.replaceFirst("^/+", "");
    }

    /** Now, or a year on, as the app writes times. */
    private static String now(int years) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.YEAR, years);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time.getTime());
    }
}
