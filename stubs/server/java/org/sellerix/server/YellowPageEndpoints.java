package org.sellerix.server;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The village yellow pages: the tree of business types (app/getBusinessTypeTree.php, table
 * "business_types": a type with parentorder "0" is a title, the others its children), registering
 * a business under a child type in a town and village (app/addBusiness.php, table "businesses")
 * and the businesses of one type in one town, newest first (app/getBusinessList.php).
 */
final class YellowPageEndpoints {
    private YellowPageEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("app/getBusinessTypeTree.php", req -> {
            List<Map<String, Object>> tree = new ArrayList<>();
            for (Map<String, Object> title : db.where("business_types", "parentorder", "0")) {
                List<Map<String, Object>> children = new ArrayList<>();
                for (Map<String, Object> child : db.where("business_types", "parentorder", title.get("typeorder"))) {
                    children.add(Db.pick(child, "typeorder", "type_name"));
                }
                Map<String, Object> node = Db.pick(title, "typeorder", "type_name");
                // A type without sub-types has no children field.
                if (!children.isEmpty()) node.put("children", children);
                tree.add(node);
            }
            // UserService.getCYP reads data as a String; the screen parses that text as a JSON array.
            return Json.ok(new Gson().toJson(tree));
        });
        backend.route("app/addBusiness.php", req -> {
            Map<String, Object> type = db.find("business_types", "typeorder", req.p("business_type"));
            if (type == null || Db.same(type.get("parentorder"), "0")) return Json.fail(101, "请选择商家类型！");
            if (req.p("business_man_name", "").trim().isEmpty()) return Json.fail(102, "请填写商家名称！");
            if (req.p("mobile", "").isEmpty()) return Json.fail(103, "请填写联系电话！");
            Map<String, Object> street = db.find("streets", "streetid", req.p("streetid"));
            if (street == null || !Db.same(street.get("areaid"), req.p("areaid"))) return Json.fail(104, "请选择区域！");
            Map<String, Object> business = db.insert("businesses", Db.row("business_type", type.get("typeorder"),
                    "business_man_name", req.p("business_man_name").trim(), "mobile", req.p("mobile"),
                    "business_scope", req.p("business_scope", ""), "area", req.p("area", ""),
                    "cityid", req.p("cityid", "1"), "areaid", req.p("areaid"), "streetid", req.p("streetid"),
                    "location", req.p("location", ""), "address", req.p("address", ""),
                    "business_introduct", req.p("business_introduct", ""), "business_img", req.p("business_img", ""),
                    "userid", req.p("userid", ""), "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
            return Json.ok(Db.row("id", business.get("id")));
        });
        backend.route("app/getBusinessList.php", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> business : db.where("businesses", "business_type", req.p("typeid"))) {
                if (Db.same(business.get("areaid"), req.p("areaid"))) {
                    rows.add(0, Db.pick(business, "id", "business_type", "business_man_name", "mobile", "area",
                            "areaid", "streetid", "address", "time"));
                }
            }
            return Json.ok(rows);
        });
    }
}
