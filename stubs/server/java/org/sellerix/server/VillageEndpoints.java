package org.sellerix.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The village portal: a village's banner, or a town's (app/getStreetFocus.php, table
 * "street_focus"; a town's own rows have streetid "0"), a village's listings, paged
 * (app/getStreetTopInforList.php, listings with its streetid), the villages a user follows
 * (getmemberstreet.php, addmemberstreet.php, delmemberstreet.php over "street_follows") and the
 * users who follow a village (app/getUserListByFollowCity.php).
 */
final class VillageEndpoints {
    private VillageEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("app/getStreetFocus.php", req -> {
            List<Map<String, Object>> banner = new ArrayList<>();
            for (Map<String, Object> row : db.where("street_focus", "streetid", req.p("streetid", "0"))) {
                if (req.p("areaid", "").isEmpty() || Db.same(row.get("areaid"), req.p("areaid"))) {
                    banner.add(Db.pick(row, "id", "image", "url", "words", "cityid", "areaid", "streetid"));
                }
            }
            return Json.ok(banner);
        });
        backend.route("app/getStreetTopInforList.php", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : db.where("listings", "streetid", req.p("streetid"))) {
                if (matches(row, req, "cityid") && matches(row, req, "areaid") && !row.containsKey("held")) rows.add(row);
            }
            List<Map<String, Object>> beans = new ArrayList<>();
            for (Map<String, Object> row : ListingEndpoints.page(ListingEndpoints.newest(rows), req.i("page", 1))) {
                beans.add(ListingEndpoints.bean(db, row));
            }
            return Json.ok(beans);
        });
        backend.route("getmemberstreet.php", req -> {
            List<Map<String, Object>> villages = new ArrayList<>();
            for (Map<String, Object> follow : db.where("street_follows", "userid", req.p("userid"))) {
                villages.add(village(db, follow.get("streetid")));
            }
            return Json.ok(villages);
        });
        backend.route("addmemberstreet.php", req -> {
            String userid = req.p("userid");
            if (db.find("users", "userid", userid) == null) return Json.fail(103, "请先登录");
            if (db.find("streets", "streetid", req.p("streetid")) == null) return Json.fail(104, "该村不存在");
            if (follow(db, userid, req.p("streetid")) != null) return Json.fail(101, "已关注该村");
            db.insert("street_follows", Db.row("userid", userid, "streetid", req.p("streetid")));
            return Json.ok(null);
        });
        backend.route("delmemberstreet.php", req -> {
            Map<String, Object> follow = follow(db, req.p("userid"), req.p("streetid"));
            if (follow == null) return Json.fail(101, "未关注该村");
            db.table("street_follows").remove(follow);
            return Json.ok(null);
        });
        backend.route("app/getUserListByFollowCity.php", req -> {
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> follow : db.where("street_follows", "streetid", req.p("streetid"))) {
                Map<String, Object> user = db.find("users", "userid", follow.get("userid"));
                if (user == null) continue;
                Map<String, Object> member = Db.pick(user, "signid", "userid", "cname", "sex", "mobile", "email", "logo");
                member.put("score", user.containsKey("score") ? user.get("score") : 0);
                users.add(member);
            }
            return Json.ok(users);
        });
    }

    /** A request's field absent or empty, or equal to the row's. */
    private static boolean matches(Map<String, Object> row, Req req, String field) {
        return req.p(field, "").isEmpty() || Db.same(row.get(field), req.p(field));
    }

    private static Map<String, Object> follow(Db db, String userid, String streetid) {
        for (Map<String, Object> follow : db.where("street_follows", "userid", userid)) {
            if (Db.same(follow.get("streetid"), streetid)) return follow;
        }
        return null;
    }

    /** A village with its town and city, ids and names. */
    private static Map<String, Object> village(Db db, Object streetid) {
        Map<String, Object> street = db.find("streets", "streetid", streetid);
        Map<String, Object> area = db.find("areas", "areaid", street.get("areaid"));
        Map<String, Object> city = db.find("cities", "cityid", area.get("cityid"));
        return Db.row("cityid", area.get("cityid"), "cityname", city == null ? "" : city.get("cityname"),
                "areaid", area.get("areaid"), "areaname", area.get("areaname"),
                "streetid", street.get("streetid"), "streetname", street.get("streetname"));
    }
}
