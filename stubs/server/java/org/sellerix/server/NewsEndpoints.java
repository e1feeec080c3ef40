package org.sellerix.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * News of a city (app/getNewsList.php, paged, newest first; app/getNewsInfor.php, which counts a
 * hit) and what the in-app web pages send: uploaded images (upi.php, stored and served back on the
 * image host) and share records (addsharemsg.php; a reward task's share is credited, see RewardEndpoints).
 */
final class NewsEndpoints {
    static final int PAGE_SIZE = 10;
    static final String IMAGE_HOST = "http://images.example/";

    private NewsEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("app/getNewsList.php", req -> {
            List<Map<String, Object>> news = new ArrayList<>(db.where("news", "cityid", req.p("cityid", "1")));
            news.sort((a, b) -> String.valueOf(b.get("begintime")).compareTo(String.valueOf(a.get("begintime"))));
            List<Map<String, Object>> page = new ArrayList<>();
            int from = (Math.max(req.i("page", 1), 1) - 1) * PAGE_SIZE;
            for (int i = from; i < news.size() && i < from + PAGE_SIZE; i++) {
                page.add(Db.pick(news.get(i), "id", "title", "begintime"));
            }
            return Json.ok(page);
        });
        backend.route("app/getNewsInfor.php", req -> {
            Map<String, Object> item = db.find("news", "id", req.p("infoid"));
            if (item == null) return Json.fail(100, "该资讯不存在");
            item.put("hit", Long.parseLong(String.valueOf(item.get("hit"))) + 1);
            return Json.ok(Db.pick(item, "id", "title", "content", "begintime", "hit"));
        });
        backend.route("upi.php", req -> {
            if (req.files.isEmpty()) return Json.fail(100, "没有上传图片");
            List<String> urls = new ArrayList<>();
            for (Req.Part part : req.files.values()) {
                String path = "upload/" + db.files.size() + "_" + part.filename.replaceAll("[^\\w.]", "_");
                db.files.put(path, part.bytes);
                urls.add(IMAGE_HOST + path);
            }
            return Json.ok(urls);
        });
        backend.route("addsharemsg.php", req -> {
            if (req.p("userid", "").isEmpty() || req.p("infoid", "").isEmpty()) return Json.fail(100, "参数错误");
            db.insert("shares", Db.row("userid", req.p("userid"), "infoid", req.p("infoid"),
                    "platform_type", req.p("platform_type"), "time", String.valueOf(System.currentTimeMillis() / 1000)));
            RewardEndpoints.credit(db, req.p("userid"), req.p("infoid"));
            return Json.ok(null);
        });
    }
}
