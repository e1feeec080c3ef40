package org.sellerix.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A user's own listings (getmpost2.php, newest first, paged), republishing one (onekey.php: its
 * begintime becomes now, at most once in {@link #REPUBLISH_INTERVAL_MS}, else status 112), deleting
 * one (mdi.php, with its favourites and history rows), editing one (mpost.php carrying the
 * listing's id, see {@link #update}) and the user's browsing history (gethistory.php, the history
 * table of DetailEndpoints, last opened first, paged).
 */
final class MyListingEndpoints {
    /** The app tells the user the republish interval is five minutes (MyPublishAdapter). */
    static final long REPUBLISH_INTERVAL_MS = 5 * 60 * 1000;

    private MyListingEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("getmpost2.php", req -> {
            List<Map<String, Object>> beans = new ArrayList<>();
            for (Map<String, Object> listing : ListingEndpoints.page(ListingEndpoints.newest(
                    db.where("listings", "userid", req.p("userid"))), req.i("page", 1))) {
                beans.add(ListingEndpoints.bean(db, listing));
            }
            return Json.ok(beans);
        });
        backend.route("onekey.php", req -> {
            Map<String, Object> listing = own(db, req.p("userid"), req.p("infoid"));
            if (listing == null) return Json.fail(101, "信息不存在");
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            try {
                Date last = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(String.valueOf(listing.get("begintime")));
                if (System.currentTimeMillis() - last.getTime() < REPUBLISH_INTERVAL_MS) {
                    return Json.fail(112, "重发间隔过短");
                }
            } catch (ParseException ignored) {
            }
            listing.put("begintime", now);
            return Json.ok(null);
        });
        backend.route("mdi.php", req -> {
            Map<String, Object> listing = own(db, req.p("userid"), req.p("id"));
            if (listing == null) return Json.fail(101, "信息不存在");
            db.table("listings").remove(listing);
            db.table("favorites").removeAll(db.where("favorites", "infoid", listing.get("id")));
            db.table("history").removeAll(db.where("history", "infoid", listing.get("id")));
            return Json.ok(null);
        });
        backend.route("gethistory.php", req -> {
            List<Map<String, Object>> seen = db.where("history", "userid", req.p("userid"));
            Collections.reverse(seen);
            List<Map<String, Object>> beans = new ArrayList<>();
            for (Map<String, Object> row : ListingEndpoints.page(seen, req.i("page", 1))) {
                Map<String, Object> listing = db.find("listings", "id", row.get("infoid"));
                if (listing == null) continue;
                Map<String, Object> bean = ListingEndpoints.bean(db, listing);
                if (bean.get("img_path") == null) bean.remove("img_path");
                beans.add(bean);
            }
            return Json.ok(beans);
        });
    }

    /** mpost.php with an id: the user's listing gets the edited title, content (the app sends a
     * line break as \n), contact, phone, address and images. */
    static Map<String, Object> update(Db db, Req req, List<String> images) {
        Map<String, Object> listing = own(db, req.p("userid"), req.p("id"));
        if (listing == null) return Json.fail(101, "信息不存在");
        if (req.p("title", "").trim().isEmpty()) return Json.fail(101, "标题不能为空");
        listing.put("title", req.p("title"));
        listing.put("content", req.p("content", "").replace("\\n", "\n"));
        listing.put("contact_who", req.p("contact_who", ""));
        listing.put("tel", req.p("tel", ""));
        listing.put("web_address", req.p("web_address", ""));
        listing.put("imagepath", String.join(",", images));
        return Json.ok(Db.row("id", String.valueOf(listing.get("id"))));
    }

    /** The listing of that id when the user published it, else null. */
    private static Map<String, Object> own(Db db, String userId, String id) {
        Map<String, Object> listing = db.find("listings", "id", id);
        return listing != null && Db.same(listing.get("userid"), userId) ? listing : null;
    }
}
