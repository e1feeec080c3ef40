package org.sellerix.server;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A listing's page: the listing counting hits and recording it in the viewer's browsing history
 * (mginfor.php; app/getNoveltyInfor.php for a rich listing, its content as text and image
 * blocks), favourites of any info id toggled per user (addfavorites.php: 200 added, 100 removed;
 * getfavorites.php, newest first, paged), the ad under a listing (PayService
 * app/appbottomad/getimage) and who shared a listing (getsharemsg.php, from the shares table).
 * Tables: history and favorites (userid, infoid, time), info_ads (cityid, image, url).
 */
final class DetailEndpoints {
    private DetailEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("mginfor.php", req -> {
            Map<String, Object> listing = open(db, req);
            if (listing == null) return Json.fail(100, "信息不存在");
            Map<String, Object> bean = ListingEndpoints.bean(db, listing);
            bean.put("infoid", listing.get("id"));
            bean.put("imagepath2", String.join(",", ListingEndpoints.images(listing)));
            bean.put("share", db.where("shares", "infoid", listing.get("id")).size());
            bean.put("latitude", listing.get("lat"));
            bean.put("longitude", listing.get("lng"));
            return Json.ok(bean);
        });
        backend.route("app/getNoveltyInfor.php", req -> {
            Map<String, Object> listing = open(db, req);
            if (listing == null) return Json.fail(100, "信息不存在");
            Map<String, Object> bean = ListingEndpoints.bean(db, listing);
            return Json.ok(Db.row("title", listing.get("title"), "begintime", listing.get("begintime"),
                    "user", bean.get("user"), "content", blocks(listing),
                    "latitude", listing.get("lat"), "longitude", listing.get("lng")));
        });
        backend.route("addfavorites.php", req -> {
            String userId = req.p("userid", "");
            String infoId = req.p("infoid", "");
            if (db.find("users", "userid", userId) == null) return Json.fail(300, "请先登录");
            if (infoId.isEmpty()) return Json.fail(400, "收藏的信息不存在");
            for (Map<String, Object> favorite : db.where("favorites", "userid", userId)) {
                if (Db.same(favorite.get("infoid"), infoId)) {
                    db.table("favorites").remove(favorite);
                    return Db.row("status", 100, "message", "取消收藏成功", "data", null);
                }
            }
            db.insert("favorites", Db.row("userid", userId, "infoid", infoId, "time", now()));
            return Json.ok(null);
        });
        backend.route("getfavorites.php", req -> {
            List<Map<String, Object>> favorites = db.where("favorites", "userid", req.p("userid"));
            Collections.reverse(favorites);
            List<Map<String, Object>> beans = new ArrayList<>();
            for (Map<String, Object> favorite : ListingEndpoints.page(favorites, req.i("page", 1))) {
                Map<String, Object> listing = db.find("listings", "id", favorite.get("infoid"));
                Map<String, Object> bean = listing == null ? Db.row() : ListingEndpoints.bean(db, listing);
                bean.put("id", favorite.get("infoid"));
                beans.add(bean);
            }
            return Json.ok(beans);
        });
        backend.route("app/appbottomad/getimage", req -> {
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> ad : db.where("info_ads", "cityid", req.p("cityId", "1"))) {
                ads.add(Db.pick(ad, "image", "url"));
            }
            return Json.ok2(ads);
        });
        backend.route("getsharemsg.php", req -> {
            Map<String, Map<String, Object>> byUser = new LinkedHashMap<>();
            List<Map<String, Object>> shares = db.where("shares", "infoid", req.p("infoid"));
            Collections.reverse(shares);
            for (Map<String, Object> share : shares) {
                Map<String, Object> row = byUser.get(String.valueOf(share.get("userid")));
                if (row == null) {
                    Map<String, Object> user = db.find("users", "userid", share.get("userid"));
                    row = Db.row("userid", share.get("userid"), "cname", user == null ? "" : user.get("cname"),
                            "logo", user == null || user.get("logo") == null ? "" : user.get("logo"),
                            "share_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                                    new Date(Long.parseLong(String.valueOf(share.get("time"))) * 1000)), "number", 0);
                    byUser.put(String.valueOf(share.get("userid")), row);
                }
                row.put("number", (Integer) row.get("number") + 1);
            }
            return Json.ok(new ArrayList<>(byUser.values()));
        });
    }

    /** The listing asked for, its hits counted and, for a known viewer, moved to the top of the
     * viewer's history; null when there is none. */
    private static Map<String, Object> open(Db db, Req req) {
        Map<String, Object> listing = db.find("listings", "id", req.p("infoid"));
        if (listing == null) return null;
        listing.put("hit", Long.parseLong(String.valueOf(listing.get("hit"))) + 1);
        String userId = req.p("userid", "");
        if (db.find("users", "userid", userId) != null) {
            for (Map<String, Object> seen : db.where("history", "userid", userId)) {
                if (Db.same(seen.get("infoid"), listing.get("id"))) db.table("history").remove(seen);
            }
            db.insert("history", Db.row("userid", userId, "infoid", listing.get("id"), "time", now()));
        }
        return listing;
    }

    /** A rich listing's content blocks (type 0 text, 1 image) as it was published; a listing
     * whose content is plain text gives that text followed by its images. */
    static List<Map<String, Object>> blocks(Map<String, Object> listing) {
        String content = String.valueOf(listing.get("content"));
        if (content.trim().startsWith("[")) {
            return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(content, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        }
        List<Map<String, Object>> blocks = new ArrayList<>();
        blocks.add(Db.row("type", 0, "content", content));
        for (String image : ListingEndpoints.images(listing)) blocks.add(Db.row("type", 1, "content", image));
        return blocks;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
