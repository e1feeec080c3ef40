package org.sellerix.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Share-for-reward tasks and their cash-out (PayService). A task (table reward_tasks) is a listing
 * (its infoid) with a total, a per-share amount, a number of people and how many of them remain;
 * its title, text, images and contact are the listing's. A user's first recorded share of a task
 * (addsharemsg.php, see {@link #credit}) while some remain earns the per-share amount
 * (reward_credits) and lowers what remains. A balance is the credits less the cash-outs
 * (reward_cashouts); a cash-out moves the whole balance to the WeChat account bound by addwxuser
 * (wx_users), it pays nothing. Also a plain stand-in for WeChat's sign-in web API
 * (api.weixin.qq.com, served over https): a code is exchanged once for a token and an openid,
 * which give that WeChat user's profile.
 */
final class RewardEndpoints {
    private RewardEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("app/infor/listtaskinfor", req -> {
            double lat = StoreEndpoints.number(req.p("lat")), lng = StoreEndpoints.number(req.p("lng"));
            List<Map<String, Object>> tasks = new ArrayList<>();
            for (Map<String, Object> task : db.table("reward_tasks")) {
                Map<String, Object> listing = db.find("listings", "id", task.get("infoid"));
                if (listing == null || !Db.same(listing.get("cityid"), req.p("cityId"))) continue;
                Map<String, Object> row = Db.row("task", task, "listing", listing, "meters", lat == 0 && lng == 0 ? 0 :
                        StoreEndpoints.meters(lat, lng, StoreEndpoints.number(listing.get("lat")), StoreEndpoints.number(listing.get("lng"))));
                tasks.add(row);
            }
            tasks.sort((a, b) -> Double.compare((Double) a.get("meters"), (Double) b.get("meters")));
            int limit = req.i("limit", 20), startRow = req.i("startRow", 0);
            int from = startRow > 0 ? startRow : (Math.max(req.i("page", 1), 1) - 1) * limit;
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = from; i < tasks.size() && i < from + limit; i++) {
                @SuppressWarnings("unchecked") Map<String, Object> task = (Map<String, Object>) tasks.get(i).get("task");
                @SuppressWarnings("unchecked") Map<String, Object> listing = (Map<String, Object>) tasks.get(i).get("listing");
                List<String> images = ListingEndpoints.images(listing);
                page.add(Db.row("infoId", task.get("infoid"), "title", listing.get("title"), "totalAmount", task.get("totalAmount"),
                        "beginTime", listing.get("begintime"), "hit", listing.get("hit"),
                        "imgPath", images.isEmpty() ? null : images.get(0), "stState", state(task), "startRow", i + 1));
            }
            return Json.ok2(page);
        });
        backend.route("app/infor/infortaskdetail", req -> {
            Map<String, Object> task = db.find("reward_tasks", "infoid", req.p("infoId"));
            Map<String, Object> listing = task == null ? null : db.find("listings", "id", task.get("infoid"));
            if (listing == null) return Json.fail2(400, "任务不存在");
            Map<String, Object> user = db.find("users", "userid", listing.get("userid"));
            return Json.ok2(Db.row("userId", listing.get("userid"), "userCName", user == null ? "" : user.get("cname"),
                    "userHead", user == null ? "" : user.get("logo"), "userSignId", user == null ? "" : user.get("signid"),
                    "title", listing.get("title"),
                    "content", listing.get("content"), "beginTime", listing.get("begintime"), "hit", listing.get("hit"),
                    "imgs", listing.get("imagepath"), "totalAmount", task.get("totalAmount"),
                    "peopleNumber", String.valueOf(task.get("peopleNumber")), "remainNumber", String.valueOf(task.get("remainNumber")),
                    "stState", state(task), "tel", listing.get("tel"), "contactWho", listing.get("contact_who"),
                    "address", listing.get("web_address")));
        });
        backend.route("app/share/shareinfor", req -> {
            Map<String, Object> task = db.find("reward_tasks", "infoid", req.p("infoId"));
            Map<String, Object> listing = task == null ? null : db.find("listings", "id", task.get("infoid"));
            if (listing == null) return Json.fail2(400, "任务不存在");
            return Json.ok2(Db.row("title", listing.get("title"), "content", listing.get("content"),
                    "shareUrl", "http://www.site.example/m/index.php?mod=information&id=" + listing.get("id")
                            + "&cityid=" + listing.get("cityid") + "&userid=" + req.p("userId", "")));
        });
        backend.route("app/share/shareuser", req -> {
            List<Map<String, Object>> credits = db.where("reward_credits", "infoid", req.p("infoId"));
            int limit = req.i("limit", 20), from = (Math.max(req.i("page", 1), 1) - 1) * limit;
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = credits.size() - 1 - from; i >= 0 && i > credits.size() - 1 - from - limit; i--) {
                Map<String, Object> user = db.find("users", "userid", credits.get(i).get("userid"));
                page.add(Db.row("userCName", user == null ? "" : user.get("cname"), "userHead", user == null ? "" : user.get("logo"),
                        "shareTime", credits.get(i).get("time"), "userSignAmount", credits.get(i).get("amount")));
            }
            return Json.ok2(page);
        });
        backend.route("app/member/account", req -> {
            if (db.find("users", "userid", req.p("userId")) == null) return Json.fail2(300, "请先登录");
            return Json.ok2(Db.row("amount", balance(db, req.p("userId")).toPlainString()));
        });
        backend.route("app/member/addwxuser", req -> {
            if (db.find("users", "userid", req.p("userid")) == null) return Json.fail2(300, "请先登录");
            if (req.p("openid", "").isEmpty()) return Json.fail2(400, "微信授权失败");
            db.table("wx_users").remove(db.find("wx_users", "openid", req.p("openid")));
            db.insert("wx_users", Db.pick(new HashMap<String, Object>(req.params), "openid", "nickname", "sex", "language", "city", "province",
                    "country", "headimgurl", "privilege", "unionid", "userid"));
            return Json.ok2(null);
        });
        backend.route("app/pay/getWithdraw", req -> {
            Map<String, Object> wx = db.find("wx_users", "openid", req.p("openId"));
            if (wx == null || !Db.same(wx.get("userid"), req.p("userId"))) return Json.fail2(300, "请先授权微信");
            BigDecimal amount = balance(db, req.p("userId"));
            if (amount.signum() <= 0) return Json.fail2(101, "没有可提现的赏金");
            db.insert("reward_cashouts", Db.row("userid", req.p("userId"), "openid", req.p("openId"),
                    "amount", amount.toPlainString(), "time", now()));
            return Json.ok2(Db.row("amount", amount.toPlainString()));
        });

        // WeChat's sign-in web API (api.weixin.qq.com), as the app calls it.
        backend.route("sns/oauth2/access_token", req -> {
            String code = req.p("code", "");
            // Any non-empty code not used before is accepted here, with no appid, secret or age
            // checked. WeChat rejects a code issued to another app, and a code left unused for
            // five minutes.
            if (code.isEmpty() || db.find("wx_tokens", "code", code) != null) {
                return Db.row("errcode", 40163, "errmsg", "invalid code");
            }
            Map<String, Object> token = db.insert("wx_tokens", Db.row("code", code,
                    "access_token", UUID.randomUUID().toString(), "openid", "o" + Integer.toHexString(code.hashCode())));
            // The reply carries no refresh_token, which WeChat's reply includes. The token also
            // never lapses here, though expires_in claims 7200 seconds: sns/userinfo checks no
            // age.
            return Db.row("access_token", token.get("access_token"), "expires_in", 7200, "openid", token.get("openid"),
                    "scope", "snsapi_userinfo");
        });
        backend.route("sns/userinfo", req -> {
            Map<String, Object> token = db.find("wx_tokens", "access_token", req.p("access_token"));
            if (token == null || !Db.same(token.get("openid"), req.p("openid"))) {
                return Db.row("errcode", 40001, "errmsg", "invalid credential");
            }
            // Every openid gets the same fixed profile, unlike WeChat, which returns that user's
            // own nickname, picture and place.
            return Db.row("openid", token.get("openid"), "nickname", "微信用户", "sex", 1, "language", "zh_CN",
                    "city", "Beijing", "province", "Beijing", "country", "CN", "headimgurl", "",
                    "privilege", new ArrayList<>(), "unionid", "u" + token.get("openid"));
        });
    }

    /** Credits a user's recorded share of a reward task: once a user, while some remain. */
    static void credit(Db db, String userId, String infoId) {
        Map<String, Object> task = db.find("reward_tasks", "infoid", infoId);
        if (task == null || db.find("users", "userid", userId) == null) return;
        int remain = Integer.parseInt(String.valueOf(task.get("remainNumber")));
        for (Map<String, Object> credit : db.where("reward_credits", "infoid", infoId)) {
            if (Db.same(credit.get("userid"), userId)) return;
        }
        if (remain <= 0) return;
        task.put("remainNumber", remain - 1);
        db.insert("reward_credits", Db.row("infoid", infoId, "userid", userId, "amount", task.get("perAmount"), "time", now()));
    }

    /** "1" while shares remain, "2" once none do. */
    private static String state(Map<String, Object> task) {
        return Integer.parseInt(String.valueOf(task.get("remainNumber"))) > 0 ? "1" : "2";
    }

    private static BigDecimal balance(Db db, String userId) {
        BigDecimal sum = new BigDecimal("0.00");
        for (Map<String, Object> credit : db.where("reward_credits", "userid", userId)) {
            sum = sum.add(new BigDecimal(String.valueOf(credit.get("amount"))));
        }
        for (Map<String, Object> cashout : db.where("reward_cashouts", "userid", userId)) {
            sum = sum.subtract(new BigDecimal(String.valueOf(cashout.get("amount"))));
        }
        return sum;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
