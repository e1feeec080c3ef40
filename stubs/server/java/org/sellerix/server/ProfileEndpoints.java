package org.sellerix.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Profile: the user's fields (muu.php) and avatar (muf.php), and the app's newest version with its
 * notes and APK file (table "app_versions"; the file is served from db.files at its download URL).
 * The "me" tab also asks for the user's member state and station-master role, whose screens
 * come with their own jobs: until then those answer that the user has none.
 */
final class ProfileEndpoints {
    static final String IMAGE_HOST = "http://images.example/";
    private static final List<String> FIELDS = Arrays.asList("cname", "email", "sex", "userid",
            "cityid", "cityname", "areaid", "areaname", "streetid", "streetname");

    private ProfileEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("muu.php", req -> {
            Map<String, Object> user = db.find("users", "signid", req.p("signid"));
            if (user == null) return Json.fail(103, "用户不存在");
            String userid = req.p("userid");
            if (userid != null) {
                Map<String, Object> other = db.find("users", "userid", userid);
                if (other != null && other != user) return Json.fail(101, "该手机号已被注册");
                user.put("mobile", userid);
            }
            for (String field : FIELDS) {
                String value = req.p(field);
                if (value == null) continue;
                // The app sends the gender as 1 (男) or 2 (女) and shows the word it reads back.
                if (field.equals("sex")) value = "1".equals(value) ? "男" : "女";
                user.put(field, value);
            }
            return Json.ok(null);
        });
        backend.route("muf.php", req -> {
            Map<String, Object> user = db.find("users", "userid", req.p("userid"));
            Req.Part logo = req.files.get("member_logo");
            if (user == null) return Json.fail(103, "用户不存在");
            if (logo == null || logo.bytes.length == 0) return Json.fail(104, "请选择头像");
            String path = "avatar/" + user.get("userid") + "_" + req.p("time", "0") + ".jpg";
            db.files.put(path, logo.bytes);
            user.put("logo", IMAGE_HOST + path);
            return Json.ok(user.get("logo"));
        });
        backend.route("app/version/getNewVersion", req -> {
            Map<String, Object> newest = null;
            for (Map<String, Object> row : db.table("app_versions")) {
                if (newest == null || ((Number) row.get("versioncode")).longValue()
                        > ((Number) newest.get("versioncode")).longValue()) newest = row;
            }
            if (newest == null) return Json.fail2(400, "暂无版本");
            // The APK (a few bytes of text here) is put where its download URL points.
            String url = String.valueOf(newest.get("downloadURL"));
            db.files.putIfAbsent(url.replaceFirst("^https?://[^/]+/", ""),
                    String.valueOf(newest.get("apk")).getBytes(StandardCharsets.UTF_8));
            return Json.ok2(Db.pick(newest, "versioncode", "versionname", "updatenote", "downloadURL", "isrequire"));
        });
    }
}
