package org.sellerix.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Q&A articles ("projects": paged list per city, detail counting its visits), the member or agent
 * application and its state, the station-master application and its title, and a city's towns
 * and villages (getcitys.php over the "areas" and "streets" tables).
 */
final class ProjectEndpoints {
    private static final int PAGE_SIZE = 10;

    private ProjectEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("app/project/list", req -> {
            List<Map<String, Object>> rows = db.where("projects", "cityid", req.p("cityid", "1"));
            rows.sort((a, b) -> {
                int top = Boolean.compare(Db.same(b.get("isTop"), "1"), Db.same(a.get("isTop"), "1"));
                return top != 0 ? top : String.valueOf(b.get("time")).compareTo(String.valueOf(a.get("time")));
            });
            int from = Math.max(0, (req.i("page", 1) - 1) * PAGE_SIZE);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> row : rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()))) {
                page.add(Db.pick(row, "id", "title", "time", "link", "isTop", "visitCount"));
            }
            return Json.ok2(page);
        });
        backend.route("app/project/detail", req -> {
            Map<String, Object> project = db.find("projects", "id", req.p("id"));
            if (project == null) return Json.fail2(404, "该项目不存在");
            project.put("visitCount", Long.parseLong(String.valueOf(project.get("visitCount"))) + 1);
            return Json.ok2(Db.pick(project, "id", "title", "content", "time", "link", "isTop", "visitCount"));
        });
        backend.route("app/project/applymem", req -> {
            String userid = req.p("userid", "");
            if (db.find("users", "userid", userid) == null) return Json.fail2(401, "请先登录");
            if (db.find("applications", "userid", userid) != null) return Json.fail2(409, "您已提交过申请");
            db.insert("applications", Db.row("userid", userid, "memName", req.p("memName"), "memIdent", req.p("memIdent"),
                    "memPhone", req.p("memPhone"), "memAddr", req.p("memAddr"), "memIndustry", req.p("memIndustry"),
                    "state", "审核中", "time", now()));
            Map<String, Object> reply = Json.ok2(null);
            reply.put("message", "申请已提交，请等待审核");
            return reply;
        });
        backend.route("app/project/getMemState", req -> {
            Map<String, Object> application = db.find("applications", "userid", req.p("userid"));
            return application == null ? Json.fail2(400, "尚未申请") : Json.ok2(application);
        });
        backend.route("app/admin/add", req -> {
            String userid = req.p("userid", "");
            if (db.find("users", "userid", userid) == null) return Json.fail2(401, "请先登录");
            Map<String, Object> street = db.find("streets", "streetid", req.p("streetid"));
            if (street == null || !Db.same(street.get("areaid"), req.p("areaid"))) return Json.fail2(400, "所选区域不存在");
            if (db.find("station_master_applications", "userid", userid) != null) return Json.fail2(409, "您已提交过申请");
            db.insert("station_master_applications", Db.row("userid", userid, "typeid", req.p("typeid"),
                    "cityid", req.p("cityid"), "areaid", req.p("areaid"), "streetid", req.p("streetid"),
                    "tname", req.p("tname"), "state", "审核中", "time", now()));
            Map<String, Object> reply = Json.ok2(null);
            reply.put("message", "申请已提交，请等待审核");
            return reply;
        });
        backend.route("app/admin/getUserId", req -> {
            Map<String, Object> application = db.find("station_master_applications", "userid", req.p("userId"));
            if (application == null) return Json.fail2(400, "尚未申请");
            // Level 4 is a town (area) station, level 5 a village (street) one.
            Map<String, Object> place = "5".equals(String.valueOf(application.get("typeid")))
                    ? db.find("streets", "streetid", application.get("streetid")) : db.find("areas", "areaid", application.get("areaid"));
            String name = String.valueOf(place.containsKey("streetname") ? place.get("streetname") : place.get("areaname"));
            return Json.ok2(name + "站长(" + application.get("state") + ")");
        });
        backend.route("getcitys.php", req -> {
            Map<String, Object> areas = new LinkedHashMap<>();
            for (Map<String, Object> area : db.where("areas", "cityid", req.p("cityid"))) {
                Map<String, Object> streets = new LinkedHashMap<>();
                for (Map<String, Object> street : db.where("streets", "areaid", area.get("areaid"))) {
                    streets.put(String.valueOf(street.get("streetid")), Db.pick(street, "streetid", "streetname"));
                }
                Map<String, Object> item = Db.pick(area, "areaid", "areaname");
                item.put("street", streets);
                areas.put(String.valueOf(area.get("areaid")), item);
            }
            return Json.ok(Db.row("area", areas));
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
