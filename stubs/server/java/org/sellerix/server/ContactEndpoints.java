package org.sellerix.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Contacts: users found by phone or nickname (msu.php), users by IM ids as one user sees them
 * (mfus.php: with the nicknames that user gave them) and those nicknames (setfriendname.php),
 * kept in the "friend_names" table (userid, friendid, friendname).
 */
final class ContactEndpoints {
    private ContactEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("msu.php", req -> {
            String key = req.p("key", "").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> user : db.table("users")) {
                if (!key.isEmpty() && (key.equals(user.get("mobile")) || String.valueOf(user.get("cname")).contains(key))) {
                    found.add(AccountEndpoints.publicUser(user));
                }
            }
            return Json.ok(found);
        });
        backend.route("mfus.php", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (String signid : req.p("signids", "").split(",")) {
                Map<String, Object> user = db.find("users", "signid", signid.trim());
                if (user == null) continue;
                Map<String, Object> seen = AccountEndpoints.publicUser(user);
                Map<String, Object> name = friendName(db, req.p("userid"), user.get("userid"));
                if (name != null) seen.put("cname", name.get("friendname"));
                found.add(seen);
            }
            return Json.ok(found);
        });
        backend.route("setfriendname.php", req -> {
            if (db.find("users", "userid", req.p("userid")) == null || db.find("users", "userid", req.p("friendid")) == null) {
                return Json.fail(103, "用户不存在");
            }
            db.table("friend_names").remove(friendName(db, req.p("userid"), req.p("friendid")));
            if (!req.p("friendname", "").isEmpty()) {
                db.insert("friend_names", Db.row("userid", req.p("userid"), "friendid", req.p("friendid"),
                        "friendname", req.p("friendname")));
            }
            return Json.ok(null);
        });
    }

    private static Map<String, Object> friendName(Db db, Object userid, Object friendid) {
        for (Map<String, Object> row : db.where("friend_names", "userid", userid)) {
            if (Db.same(row.get("friendid"), friendid)) return row;
        }
        return null;
    }
}
