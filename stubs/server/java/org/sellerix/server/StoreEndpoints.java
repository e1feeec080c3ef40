package org.sellerix.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stores (PayService, app/business/...): the list of a city's stores by category, sorted by join
 * time, hits or distance from the caller's location and paged by startRow; keyword search; a
 * store's details (each view counts a hit); follows per user. Only paid stores (vip "1") are
 * listed and found; a store's category is its businessType (1..10, the stores tab's buttons).
 */
final class StoreEndpoints {
    static final int PAGE_SIZE = 10;

    private StoreEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("app/business/list", req -> {
            int category = req.i("bCatetoryId", 0);
            double lat = number(req.p("lat")), lng = number(req.p("lng"));
            List<Map<String, Object>> stores = new ArrayList<>();
            for (Map<String, Object> store : db.where("stores", "cityid", req.p("cityId", "1"))) {
                if (!"1".equals(store.get("vip"))) continue;
                if (category != 0 && !Db.same(store.get("businessType"), category)) continue;
                stores.add(withDistance(store, lat, lng));
            }
            switch (req.i("type", 1)) {
                case 2: // 人气最高
                    stores.sort(Comparator.comparingDouble(s -> -number(s.get("hit"))));
                    break;
                case 3: // 距离最近; stores without a distance go last
                    stores.sort(Comparator.comparingDouble(s -> (Double) s.get("meters")));
                    break;
                default: // 综合排序: the newest stores first
                    stores.sort(Comparator.comparing(s -> String.valueOf(s.get("joinTime")), Comparator.reverseOrder()));
            }
            int from = Math.max(0, req.i("startRow", 0));
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = from; i < stores.size() && i < from + PAGE_SIZE; i++) {
                Map<String, Object> store = stores.get(i);
                store.remove("meters");
                store.put("startRow", i + 1);
                page.add(store);
            }
            return Json.ok2(page);
        });
        backend.route("app/business/findBusiness", req -> {
            String word = req.p("keyWords", "").trim().toLowerCase();
            if (word.isEmpty()) return Json.fail2(300, "请输入关键字");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> store : db.where("stores", "cityid", req.p("cityId", "1"))) {
                String text = (store.get("businessName") + " " + store.get("keywords") + " " + store.get("businessScope")).toLowerCase();
                if ("1".equals(store.get("vip")) && text.contains(word)) found.add(new LinkedHashMap<>(store));
            }
            found.sort(Comparator.comparingDouble(s -> -number(s.get("hit"))));
            return Json.ok2(found);
        });
        backend.route("app/business/findById", req -> {
            Map<String, Object> store = db.find("stores", "id", req.p("id"));
            if (store == null) return Json.fail2(400, "商家不存在");
            store.put("hit", (long) number(store.get("hit")) + 1);
            return Json.ok2(new LinkedHashMap<>(store));
        });
        backend.route("app/business/getFavBusinessByUser", req -> {
            if (db.find("users", "userid", req.p("userid")) == null) return Json.fail2(300, "请先登录");
            List<Map<String, Object>> stores = new ArrayList<>();
            for (Map<String, Object> follow : db.where("store_follows", "userid", req.p("userid"))) {
                Map<String, Object> store = db.find("stores", "id", follow.get("storeid"));
                if (store != null) stores.add(new LinkedHashMap<>(store));
            }
            return Json.ok2(stores);
        });
        backend.route("app/business/addFavBusiness", req -> {
            String userid = req.p("userid");
            if (db.find("users", "userid", userid) == null) return Json.fail2(300, "请先登录");
            if (db.find("stores", "id", req.p("shopId")) == null) return Json.fail2(400, "商家不存在");
            for (Map<String, Object> follow : db.where("store_follows", "userid", userid)) {
                if (Db.same(follow.get("storeid"), req.p("shopId"))) {
                    db.table("store_follows").remove(follow);
                    return Json.fail2(100, "已取消关注"); // GCallBackForAttention: 100 unfollowed
                }
            }
            db.insert("store_follows", Db.row("userid", userid, "storeid", req.p("shopId")));
            return Json.ok2(null);
        });
    }

    /** A copy of the store with its distance from (lat, lng) as text, and in "meters" for sorting. */
    private static Map<String, Object> withDistance(Map<String, Object> store, double lat, double lng) {
        Map<String, Object> copy = new LinkedHashMap<>(store);
        double toLat = number(store.get("latitude")), toLng = number(store.get("longitude"));
        if (lat == 0 && lng == 0 || toLat == 0 && toLng == 0) {
            copy.put("meters", Double.MAX_VALUE);
            return copy;
        }
        double meters = meters(lat, lng, toLat, toLng);
        copy.put("meters", meters);
        copy.put("distance", meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.ROOT, "%.1fkm", meters / 1000));
        return copy;
    }

    /** Great-circle distance in meters. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
