package org.sellerix.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments (UserService, app/getReply.php and app/addReply.php) on anything with an info id: a
 * listing's id, "shop" + a store's id, "sale" + a promotion's id. Listed newest first, ten a
 * page, each with its author's name and avatar (cname, logo) as InfoCommentBean reads them.
 */
final class CommentEndpoints {
    static final int PAGE_SIZE = 10;

    private CommentEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("app/getReply.php", req -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> comment : db.where("comments", "info_id", req.p("info_id"))) {
                if (!req.p("reply_id", "").isEmpty() && !Db.same(comment.get("id"), req.p("reply_id"))) continue;
                if (!req.p("reply_parent_id", "").isEmpty() && !Db.same(comment.get("reply_parent_id"), req.p("reply_parent_id"))) continue;
                all.add(0, comment);
            }
            all.sort((a, b) -> String.valueOf(b.get("reply_time")).compareTo(String.valueOf(a.get("reply_time"))));
            List<Map<String, Object>> page = new ArrayList<>();
            int from = (Math.max(1, req.i("page", 1)) - 1) * PAGE_SIZE;
            for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
                Map<String, Object> comment = new LinkedHashMap<>(all.get(i));
                Map<String, Object> user = db.find("users", "userid", comment.get("reply_user_id"));
                comment.put("cname", user == null ? "" : user.get("cname"));
                comment.put("logo", user == null ? "" : user.get("logo"));
                page.add(comment);
            }
            return Json.ok(page);
        });
        backend.route("app/addReply.php", req -> {
            if (db.find("users", "userid", req.p("reply_user_id")) == null) return Json.fail(300, "请先登录");
            if (req.p("reply_info_id", "").isEmpty()) return Json.fail(400, "评论的信息不存在");
            if (req.p("reply_text", "").trim().isEmpty()) return Json.fail(400, "评论不能为空");
            Map<String, Object> comment = db.insert("comments", Db.row("info_id", req.p("reply_info_id"),
                    "reply_text", req.p("reply_text"), "reply_user_id", req.p("reply_user_id"),
                    "reply_parent_id", req.p("reply_parent_id", ""), "reply_to_user_id", req.p("reply_to_user_id", ""),
                    "reply_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return Json.ok(comment.get("id"));
        });
    }
}
