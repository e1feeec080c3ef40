package org.sellerix.server;

import java.util.Map;
import java.util.Random;

/**
 * Accounts: the random code and SMS code of register and password reset, register, login,
 * password change, user info by IM id; and the launch ad. An SMS can't be sent from here: the
 * code it would carry is kept in the "sms_codes" table, where a test or the start example reads it.
 */
final class AccountEndpoints {
    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("app/getRandomCode.php", req -> {
            String random = String.valueOf(100 + RANDOM.nextInt(900));
            db.table("random_codes").removeAll(db.where("random_codes", "userid", req.p("userid")));
            db.insert("random_codes", Db.row("userid", req.p("userid"), "code", random));
            return Db.row("status", 200, "message", "成功", "code", random);
        });
        backend.route("app/checkRandomCode.php", req -> {
            String phone = req.p("userid", "");
            Map<String, Object> random = db.find("random_codes", "userid", phone);
            if (random == null || phone.length() < 6 || !expected(phone, String.valueOf(random.get("code"))).equals(req.p("code"))) {
                return Db.row("status", 108, "message", "校验码错误");
            }
            boolean exists = db.find("users", "userid", phone) != null;
            if ("register".equals(req.p("mod")) && exists) {
                return Db.row("status", 112, "message", "该账号已被注册");
            }
            if (!"register".equals(req.p("mod")) && !exists) {
                return Db.row("status", 103, "message", "该用户尚未注册");
            }
            db.table("sms_codes").removeAll(db.where("sms_codes", "userid", phone));
            db.insert("sms_codes", Db.row("userid", phone, "code", String.valueOf(100000 + RANDOM.nextInt(900000))));
            return Db.row("status", 200, "message", "验证码已发送");
        });
        backend.route("checkcode.php", req -> smsCodeMatches(db, req)
                ? Json.ok(null) : Json.fail(108, "验证码错误"));
        backend.route("mmr.php", req -> {
            String phone = req.p("userid", "");
            Map<String, Object> user = db.find("users", "userid", phone);
            if ("register".equals(req.p("mod"))) {
                if (user != null) return Json.fail(101, "该账号已被注册");
                if (!smsCodeMatches(db, req)) return Json.fail(108, "验证码错误");
                Map<String, Object> city = db.find("cities", "cityid", req.p("cityid", "1"));
                user = db.insert("users", Db.row("userid", phone, "password", req.p("userpwd"),
                        "signid", "im" + phone, "cname", phone, "mobile", phone, "logo", "", "email", "", "sex", "",
                        "cityid", city == null ? "" : city.get("cityid"), "cityname", city == null ? "" : city.get("cityname"),
                        "areaid", "", "areaname", "", "streetid", "0", "streetname", ""));
                db.table("sms_codes").removeAll(db.where("sms_codes", "userid", phone));
            } else {
                if (user == null) return Json.fail(103, "该用户尚未注册");
                if (!Db.same(user.get("password"), req.p("userpwd"))) return Json.fail(102, "密码错误");
            }
            req.session.put("userid", phone);
            Map<String, Object> reply = Json.ok(null);
            reply.put("signid", user.get("signid"));
            return reply;
        });
        backend.route("mupwd.php", req -> {
            Map<String, Object> user = db.find("users", "userid", req.p("userid"));
            if (user == null) return Json.fail(103, "该用户尚未注册");
            if (!smsCodeMatches(db, req)) return Json.fail(108, "验证码错误");
            user.put("password", req.p("userpwd"));
            db.table("sms_codes").removeAll(db.where("sms_codes", "userid", req.p("userid")));
            return Json.ok(null);
        });
        backend.route("mfu.php", req -> {
            Map<String, Object> user = db.find("users", "signid", req.p("signid"));
            return user == null ? Json.fail(103, "用户不存在") : Json.ok(publicUser(user));
        });
        backend.route("getad.php", req -> {
            Map<String, Object> ad = db.find("launch_ads", "enabled", "1");
            return ad == null ? Json.fail(100, "暂无广告") : Json.ok(Db.pick(ad, "image", "url"));
        });
    }

    /** The user's fields as the app's User bean reads them, without the password. */
    static Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> copy = new java.util.LinkedHashMap<>(user);
        copy.remove("password");
        return copy;
    }

    /** The code the app derives from the random code: last six digits times it, reversed. */
    static String expected(String phone, String random) {
        long product = Long.parseLong(phone.substring(phone.length() - 6)) * Long.parseLong(random);
        return new StringBuilder(String.valueOf(product)).reverse().toString();
    }

    private static boolean smsCodeMatches(Db db, Req req) {
        Map<String, Object> sms = db.find("sms_codes", "userid", req.p("userid"));
        return sms != null && Db.same(sms.get("code"), req.p("code"));
    }
}
