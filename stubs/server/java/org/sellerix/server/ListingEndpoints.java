package org.sellerix.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Listings and the home feed: the home page's banner and topic news (mghm.php), a city's latest
 * listings, paged (app/getTopInforList.php), the daily sign-in (signin.php, once per user and
 * day). A listing row keeps its images as a comma list in "imagepath"; {@link #bean} gives it the
 * fields the app's listing beans read.
 */
final class ListingEndpoints {
    /** Rows per page of every paged listing list. */
    static final int PAGE_SIZE = 10;

    private ListingEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("mghm.php", req -> {
            String cityId = req.p("cityid", "1");
            List<Map<String, Object>> focus = new ArrayList<>();
            for (Map<String, Object> row : db.where("home_focus", "cityid", cityId)) {
                focus.add(Db.pick(row, "id", "image", "url"));
            }
            List<Map<String, Object>> news = new ArrayList<>();
            for (Map<String, Object> row : page(newest(db.where("news", "cityid", cityId)), 1)) {
                news.add(Db.pick(row, "id", "title", "begintime"));
            }
            return Json.ok(Db.row("focus", focus, "news", news));
        });
        backend.route("app/getTopInforList.php", req -> {
            List<Map<String, Object>> beans = new ArrayList<>();
            for (Map<String, Object> row : page(newest(listed(db, req.p("cityid", "1"))), req.i("page", 1))) {
                beans.add(bean(db, row));
            }
            return Json.ok(beans);
        });
        backend.route("signin.php", req -> {
            String userId = req.p("userid");
            if (db.find("users", "userid", userId) == null) return Json.fail(103, "请先登录");
            String today = LocalDate.now().toString();
            for (Map<String, Object> sign : db.where("signins", "userid", userId)) {
                if (Db.same(sign.get("day"), today)) return Json.fail(101, "今天已经签到过了，明天再来吧");
            }
            db.insert("signins", Db.row("userid", userId, "day", today));
            return Db.row("status", 200, "message", "签到成功", "data", Db.row());
        });
    }

    /** A listing as the app's listing beans read it: its category's name, a rich listing's content
     * as the text of its text blocks, a line each, its images as a list (img_path the first),
     * upgrade_type also as upgrade_type_index, and its author. */
    static Map<String, Object> bean(Db db, Map<String, Object> listing) {
        Map<String, Object> bean = Db.pick(listing, "id", "userid", "catid", "cityid", "areaid", "streetid",
                "title", "content", "begintime", "hit", "tel", "contact_who", "web_address", "lat", "lng",
                "sp_type", "upgrade_type");
        if (String.valueOf(listing.get("content")).trim().startsWith("[")) {
            bean.put("content", DetailEndpoints.blocks(listing).stream().filter(block -> Db.same(block.get("type"), 0))
                    .map(block -> String.valueOf(block.get("content"))).collect(Collectors.joining("\n")));
        }
        Map<String, Object> category = db.find("categories", "catid", listing.get("catid"));
        bean.put("catname", category == null ? "" : category.get("catname"));
        List<String> images = images(listing);
        bean.put("imagepath", images);
        bean.put("img_path", images.isEmpty() ? null : images.get(0));
        bean.put("img_count", images.size());
        bean.put("upgrade_type_index", listing.get("upgrade_type"));
        Map<String, Object> user = db.find("users", "userid", listing.get("userid"));
        bean.put("user", user == null ? null : AccountEndpoints.publicUser(user));
        return bean;
    }

    /** The listings a city's public lists show: its own and those promoted into it (an area add-on),
     * less those held until their publishing fee is paid. */
    static List<Map<String, Object>> listed(Db db, String cityId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : db.table("listings")) {
            boolean here = Db.same(row.get("cityid"), cityId) || Arrays.asList(String.valueOf(row.get("cities")).split(",")).contains(cityId);
            if (here && !row.containsKey("held")) rows.add(row);
        }
        return rows;
    }

    /** The listing's image URLs, from its comma list. */
    static List<String> images(Map<String, Object> listing) {
        Object path = listing.get("imagepath");
        if (path == null || String.valueOf(path).trim().isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(String.valueOf(path).split(",")));
    }

    /** The rows, newest begintime first (the later id first on a tie). */
    static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((Map<String, Object> row) -> String.valueOf(row.get("begintime")))
                .thenComparingLong(row -> Long.parseLong(String.valueOf(row.get("id")))));
        Collections.reverse(sorted);
        return sorted;
    }

    /** Page page (from 1) of the rows, PAGE_SIZE a page; empty past the end. */
    static <T> List<T> page(List<T> rows, int page) {
        int from = Math.max(page - 1, 0) * PAGE_SIZE;
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<T>(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())));
    }
}
