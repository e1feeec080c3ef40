package org.sellerix.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The second-level category pages: a category's listings in a city, or in one of its areas or
 * streets, paged (app/getInforList.php), a city's areas (mfsuba.php), a category with its
 * sub-categories (app/getCategory.php).
 */
final class CategoryEndpoints {
    private CategoryEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("app/getInforList.php", req -> {
            String cityId = req.p("cityid", "1");
            String areaId = given(req.p("areaid")), streetId = given(req.p("streetid")), catId = given(req.p("catid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : ListingEndpoints.listed(db, cityId)) {
                // The area menu's first entry, "区域选择", sends the city's own id: the whole city.
                if (areaId != null && !areaId.equals(cityId) && !Db.same(row.get("areaid"), areaId)) continue;
                if (streetId != null && !Db.same(row.get("streetid"), streetId)) continue;
                if (catId == null || inCategory(db, row.get("catid"), catId)) rows.add(row);
            }
            List<Map<String, Object>> sorted = ListingEndpoints.newest(rows);
            sorted.sort((a, b) -> Boolean.compare(pinned(b), pinned(a)));
            List<Map<String, Object>> beans = new ArrayList<>();
            for (Map<String, Object> row : ListingEndpoints.page(sorted, req.i("page", 1))) {
                Map<String, Object> bean = ListingEndpoints.bean(db, row);
                if (bean.get("img_path") == null) bean.remove("img_path"); // the rows read it only when present
                beans.add(bean);
            }
            // Past the last page an empty data, the screens' "no more"; an empty first page stays a list, which empties them.
            return Json.ok(beans.isEmpty() && req.i("page", 1) > 1 ? "" : beans);
        });
        backend.route("mfsuba.php", req -> {
            List<Map<String, Object>> areas = new ArrayList<>();
            for (Map<String, Object> area : db.where("areas", "cityid", req.p("cityid", "1"))) {
                areas.add(Db.pick(area, "areaid", "areaname"));
            }
            return Json.ok(areas);
        });
        backend.route("app/getCategory.php", req -> {
            Map<String, Object> category = db.find("categories", "catid", req.p("catid"));
            if (category == null) return Json.ok("");
            List<Map<String, Object>> children = new ArrayList<>();
            for (Map<String, Object> child : db.where("categories", "parentid", category.get("catid"))) {
                children.add(Db.pick(child, "catid", "catname"));
            }
            Map<String, Object> bean = Db.pick(category, "catid", "catname", "parentid");
            bean.put("children", children);
            List<Map<String, Object>> data = new ArrayList<>();
            data.add(bean);
            return Json.ok(data);
        });
    }

    /** A parameter's value, or null when absent, empty or "null" (a screen's unset extra). */
    private static String given(String value) {
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }

    /** Whether the category is catId or lies under it. */
    static boolean inCategory(Db db, Object category, String catId) {
        for (Object id = category; id != null && !"0".equals(String.valueOf(id)); ) {
            if (Db.same(id, catId)) return true;
            Map<String, Object> row = db.find("categories", "catid", id);
            id = row == null ? null : row.get("parentid");
        }
        return false;
    }

    private static boolean pinned(Map<String, Object> listing) {
        return Db.same(listing.get("upgrade_type"), "2"); // 置顶
    }
}
