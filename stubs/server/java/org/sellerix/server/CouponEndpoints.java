package org.sellerix.server;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores' coupons and promotions (PayService, app/business/... and app/salesinfor/...).
 * Coupons (table coupons: a store's, with a total and dates) are published by the store's owner,
 * claimed once per user while some remain and the end date hasn't passed (table coupon_claims:
 * state 0 claimed, 1 used), and used once. The nearby list holds the city's coupons of stores
 * within NEAR meters of the caller (any distance when the caller's place is unknown) that the
 * caller hasn't claimed. A store keeps its high-quality users (table high_quality_users).
 * Promotions (table promotions) run a number of days from publishing; each one also enters the
 * home feed as a listing row of the same id with its type as sp_type (HomeMainAdapter opens it).
 */
final class CouponEndpoints {
    static final int PAGE_SIZE = 10;
    static final double NEAR = 5000;

    private CouponEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("app/business/addCoupon", req -> {
            Map<String, Object> store = owned(db, req.p("userId"), req.p("businessId"));
            if (store == null) return Json.fail2(400, "商家不存在");
            int total = req.i("total", 0);
            String start = req.p("startTime", ""), end = req.p("endTime", "");
            if (total <= 0) return Json.fail2(400, "请正确填写优惠券数量，最少为1张！");
            if (!start.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}") || end.compareTo(start) < 0) {
                return Json.fail2(400, "截止日期必须大于开始日期！");
            }
            Map<String, Object> coupon = db.insert("coupons", Db.row("couponid", db.nextId("coupons", "couponid"),
                    "businessId", store.get("id"), "cityId", store.get("cityid"), "couponType", req.p("couponType", "1"),
                    "couponName", req.p("couponName", ""), "couponDetails", req.p("couponDetails", ""), "total", total,
                    "startDate", start + " 00:00:00", "endDate", end + " 23:59:59", "addTime", now()));
            return Json.ok2(String.valueOf(coupon.get("couponid")));
        });
        backend.route("app/business/getPublishCoupon", req -> {
            List<Map<String, Object>> coupons = new ArrayList<>(db.where("coupons", "businessId", req.p("businessId")));
            coupons.sort(Comparator.comparing(c -> String.valueOf(c.get("addTime")), Comparator.reverseOrder()));
            List<Map<String, Object>> beans = new ArrayList<>();
            for (Map<String, Object> coupon : coupons) beans.add(bean(db, coupon));
            return Json.ok2(beans);
        });
        backend.route("app/business/getNearCouponList", req -> {
            String userId = req.p("userId");
            double lat = StoreEndpoints.number(req.p("lat")), lng = StoreEndpoints.number(req.p("lng"));
            List<Map<String, Object>> near = new ArrayList<>();
            for (Map<String, Object> coupon : db.where("coupons", "cityId", req.p("cityId", "1"))) {
                Map<String, Object> store = db.find("stores", "id", coupon.get("businessId"));
                if (store == null || expired(coupon) || left(db, coupon) <= 0 || claim(db, coupon.get("couponid"), userId) != null) continue;
                double meters = lat == 0 && lng == 0 ? 0 : StoreEndpoints.meters(lat, lng,
                        StoreEndpoints.number(store.get("latitude")), StoreEndpoints.number(store.get("longitude")));
                if (meters > NEAR) continue;
                Map<String, Object> bean = bean(db, coupon);
                bean.put("meters", meters);
                near.add(bean);
            }
            near.sort(Comparator.comparingDouble(c -> (Double) c.get("meters")));
            return Json.ok2(page(near, req.i("startRow", 0)));
        });
        backend.route("app/business/receiveCouponForUser", req -> {
            String userId = req.p("userId");
            if (db.find("users", "userid", userId) == null) return Json.fail2(300, "请先登录");
            Map<String, Object> coupon = db.find("coupons", "couponid", req.p("couponId"));
            if (coupon == null || expired(coupon)) return Json.fail2(400, "该券已过期");
            if (claim(db, coupon.get("couponid"), userId) != null) return Json.fail2(400, "您已领取过该券");
            if (left(db, coupon) <= 0) return Json.fail2(400, "该券已被领完");
            db.insert("coupon_claims", Db.row("couponid", coupon.get("couponid"), "userid", userId, "state", 0,
                    "receiveDate", now(), "useDate", ""));
            return Json.ok2(null);
        });
        backend.route("app/business/getMyCoupon", req -> {
            List<Map<String, Object>> beans = new ArrayList<>();
            for (Map<String, Object> claim : db.where("coupon_claims", "userid", req.p("userId"))) {
                Map<String, Object> coupon = db.find("coupons", "couponid", claim.get("couponid"));
                if (coupon != null && Db.same(claim.get("state"), req.i("userCouponState", 0))) beans.add(bean(db, coupon));
            }
            return Json.ok2(beans);
        });
        backend.route("app/business/useCouponForUser", req -> {
            Map<String, Object> claim = claim(db, req.p("couponId"), req.p("userId"));
            if (claim == null) return Json.fail2(400, "您还没有领取该券");
            if (Db.same(claim.get("state"), 1)) return Json.fail2(400, "该券已使用");
            Map<String, Object> coupon = db.find("coupons", "couponid", claim.get("couponid"));
            if (expired(coupon) || now().compareTo(String.valueOf(coupon.get("startDate"))) < 0) {
                return Json.fail2(400, "请在有效期内使用该券");
            }
            claim.put("state", 1);
            claim.put("useDate", now());
            return Json.ok2(null);
        });
        backend.route("app/business/getReceiveCouponList", req -> Json.ok2(users(db, req.p("couponId"), false)));
        backend.route("app/business/getUseCouponList", req -> Json.ok2(users(db, req.p("couponId"), true)));
        backend.route("app/business/addHighQualityUser", req -> {
            String userId = req.p("userId"), shopId = req.p("shopId");
            if (db.find("users", "userid", userId) == null || db.find("stores", "id", shopId) == null) {
                return Json.fail2(400, "用户或商家不存在");
            }
            if (highQuality(db, userId, shopId) != null) return Json.fail2(400, "该客户已是优质客源");
            db.insert("high_quality_users", Db.row("userid", userId, "storeid", shopId, "addTime", now()));
            return Json.ok2(null);
        });
        backend.route("app/business/deleteHighQualityUser", req -> {
            Map<String, Object> row = highQuality(db, req.p("userId"), req.p("shopId"));
            if (row == null) return Json.fail2(400, "该客户不在优质客源中");
            db.table("high_quality_users").remove(row);
            return Json.ok2(null);
        });
        backend.route("app/business/getHighQualityUserList", req -> {
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> row : db.where("high_quality_users", "storeid", req.p("shopId"))) {
                Map<String, Object> user = db.find("users", "userid", row.get("userid"));
                if (user != null) users.add(user(user));
            }
            return Json.ok2(page(users, req.i("startRow", 0)));
        });
        backend.route("app/salesinfor/add", req -> {
            Map<String, Object> store = owned(db, req.p("userid"), req.p("shopid"));
            if (store == null) return Json.fail2(400, "商家不存在");
            int days = req.i("dayNums", 0);
            if (days < 1 || days > 100) return Json.fail2(400, "活动天数最少一天，最多一百天！");
            if (req.p("spContent", "").trim().isEmpty()) return Json.fail2(400, "活动内容不可为空！");
            List<String> images = new ArrayList<>();
            for (String key : req.p("spImgs", "").split(",")) {
                if (!key.trim().isEmpty()) images.add(key.startsWith("http") ? key : MyStoreEndpoints.STORE_IMAGES + key.trim().replaceFirst("^/+", ""));
            }
            long id = Math.max(db.nextId("listings", "id"), db.nextId("promotions", "spId")); // the promotion's and its feed row's
            String type = req.p("spType", "6"), cityId = req.p("cityid", String.valueOf(store.get("cityid")));
            db.insert("promotions", Db.row("spId", id, "spType", type, "spContent", req.p("spContent"),
                    "spImgs", String.join(",", images), "businessId", store.get("id"), "cityId", cityId,
                    "endDate", LocalDate.now().plusDays(days).toString()));
            db.insert("listings", Db.row("id", id, "catid", "", "cityid", cityId, "title", store.get("businessName"),
                    "content", req.p("spContent"), "begintime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                    "hit", 0, "imagepath", String.join(",", images), "sp_type", type, "upgrade_type", "0"));
            return Json.ok2(id);
        });
        backend.route("app/salesinfor/list", req -> {
            List<Map<String, Object>> running = new ArrayList<>();
            for (Map<String, Object> promotion : db.where("promotions", "cityId", req.p("cityId", "1"))) {
                Map<String, Object> bean = promotion(db, promotion);
                if (bean != null && (Long) bean.get("remainDays") > 0) running.add(bean);
            }
            running.sort(Comparator.comparingLong(p -> -Long.parseLong(String.valueOf(p.get("spId")))));
            return Json.ok2(page(running, req.i("startRow", 0)));
        });
        backend.route("app/salesinfor/detail", req -> {
            Map<String, Object> promotion = db.find("promotions", "spId", req.p("id"));
            Map<String, Object> bean = promotion == null ? null : promotion(db, promotion);
            return bean == null ? Json.fail2(400, "活动不存在") : Json.ok2(bean);
        });
    }

    /** The store of that id when it belongs to the user, else null. */
    private static Map<String, Object> owned(Db db, String userId, String storeId) {
        Map<String, Object> store = db.find("stores", "id", storeId);
        return store != null && Db.same(store.get("userid"), userId) ? store : null;
    }

    /** A coupon as StoreCouponBean reads it, with its store's name and its counts. */
    private static Map<String, Object> bean(Db db, Map<String, Object> coupon) {
        Map<String, Object> bean = Db.pick(coupon, "couponid", "couponName", "couponDetails", "couponType", "businessId",
                "startDate", "endDate", "total");
        Map<String, Object> store = db.find("stores", "id", coupon.get("businessId"));
        bean.put("businessName", store == null ? "" : store.get("businessName"));
        List<Map<String, Object>> claims = db.where("coupon_claims", "couponid", coupon.get("couponid"));
        bean.put("receiveNum", claims.size());
        bean.put("useNum", claims.stream().filter(c -> Db.same(c.get("state"), 1)).count());
        return bean;
    }

    /** Who claimed the coupon (or, with used, who used it), as CouponReceiveUserBean reads them. */
    private static List<Map<String, Object>> users(Db db, String couponId, boolean used) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> claim : db.where("coupon_claims", "couponid", couponId)) {
            Map<String, Object> user = db.find("users", "userid", claim.get("userid"));
            if (user == null || used && !Db.same(claim.get("state"), 1)) continue;
            Map<String, Object> bean = user(user);
            bean.put("receiveDate", claim.get("receiveDate"));
            bean.put("useDate", claim.get("useDate"));
            users.add(bean);
        }
        return users;
    }

    private static Map<String, Object> user(Map<String, Object> user) {
        return Db.row("userid", user.get("userid"), "userName", user.get("cname"), "userLogo", user.get("logo"),
                "number", user.get("mobile"));
    }

    /** A promotion as StoreActivityBean reads it, with its store and the days it still runs. */
    private static Map<String, Object> promotion(Db db, Map<String, Object> promotion) {
        Map<String, Object> store = db.find("stores", "id", promotion.get("businessId"));
        if (store == null) return null;
        Map<String, Object> bean = new LinkedHashMap<>(promotion);
        bean.put("businessName", store.get("businessName"));
        bean.put("businessLogo", store.get("businessLogo"));
        long left = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(String.valueOf(promotion.get("endDate"))));
        bean.put("remainDays", Math.max(0, left));
        return bean;
    }

    private static Map<String, Object> claim(Db db, Object couponId, String userId) {
        for (Map<String, Object> claim : db.where("coupon_claims", "couponid", couponId)) {
            if (Db.same(claim.get("userid"), userId)) return claim;
        }
        return null;
    }

    private static Map<String, Object> highQuality(Db db, String userId, String storeId) {
        for (Map<String, Object> row : db.where("high_quality_users", "storeid", storeId)) {
            if (Db.same(row.get("userid"), userId)) return row;
        }
        return null;
    }

    private static long left(Db db, Map<String, Object> coupon) {
        return (long) StoreEndpoints.number(coupon.get("total")) - db.where("coupon_claims", "couponid", coupon.get("couponid")).size();
    }

    private static boolean expired(Map<String, Object> coupon) {
        return now().compareTo(String.valueOf(coupon.get("endDate"))) > 0;
    }

    /** The rows from startRow on, PAGE_SIZE of them, each carrying the startRow that follows it. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, int startRow) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = Math.max(0, startRow); i < rows.size() && page.size() < PAGE_SIZE; i++) {
            Map<String, Object> row = rows.get(i);
            row.remove("meters");
            row.put("startRow", i + 1);
            page.add(row);
        }
        return page;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
