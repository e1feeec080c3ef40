package org.sellerix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Publishing: a listing (mpost.php, its images as Qiniu keys) or a rich one (app/mpostNovelty.php,
 * the user from the session of the login, its content a JSON array of text and image blocks),
 * the fees per category and city (table category_fees), the cities of the same region
 * (city_regions), the user's store (app/business/getUserType). Qiniu: upload tokens signed with this server's key
 * (getqiniutoken.php) and the form upload to the upload host's root, the file stored under its key
 * on the image host. WeChat pay: prepay orders (table orders), unpaid until a test sets them paid;
 * WeChat's payment notice then gives what the order paid for ({@link #paid}). A listing that the app
 * asks a charge order for is held out of the public lists until that order is paid.
 */
final class PublishEndpoints {
    static final String QINIU_ACCESS_KEY = "sellerix-access";
    private static final String QINIU_SECRET_KEY = "sellerix-secret";
    static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    private static final String WECHAT_MCH_ID = "1900000109";
    private static final String WECHAT_API_KEY = "sellerix-wechat-pay-key";
    private static final Gson BLOCKS = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private PublishEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("mpost.php", req -> {
            if (db.find("users", "userid", req.p("userid")) == null) return Json.fail(103, "请先登录");
            List<String> images = new ArrayList<>();
            for (String key : req.p("imagepath", "").split(",")) {
                if (!key.trim().isEmpty()) images.add(imageUrl(key.trim()));
            }
            if (!req.p("id", "").isEmpty()) return MyListingEndpoints.update(db, req, images);
            return insert(db, req, req.p("userid"), req.p("content", ""), images);
        });
        backend.route("app/mpostNovelty.php", req -> {
            Object userId = req.session.get("userid");
            if (userId == null) return Json.fail(103, "请先登录");
            List<Map<String, Object>> blocks = BLOCKS.fromJson(req.p("content", "[]"),
                    new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
            if (blocks == null || blocks.isEmpty()) return Json.fail(101, "正文不能为空");
            List<String> images = new ArrayList<>();
            for (Map<String, Object> block : blocks) {
                if (Db.same(block.get("type"), 1)) {
                    block.put("content", imageUrl(String.valueOf(block.get("content"))));
                    images.add((String) block.get("content"));
                }
            }
            return insert(db, req, String.valueOf(userId), BLOCKS.toJson(blocks), images);
        });
        backend.route("app/business/isChargeByUserType", req -> {
            Map<String, Object> fees = new LinkedHashMap<>();
            for (Map<String, Object> fee : db.where("category_fees", "cityid", req.p("cityId", "1"))) {
                fees.put("C" + fee.get("catid"), fee.get("fee"));
            }
            return Json.ok2(Db.row("feemap", fees));
        });
        backend.route("app/city/samedarea", req -> {
            Map<String, Object> own = db.find("city_regions", "cityid", req.p("cityId", "1"));
            List<Map<String, Object>> cities = new ArrayList<>();
            for (Map<String, Object> city : db.table("cities")) {
                Map<String, Object> region = db.find("city_regions", "cityid", city.get("cityid"));
                if (own != null && region != null && Db.same(region.get("region"), own.get("region"))) {
                    cities.add(Db.pick(city, "cityid", "cityname"));
                }
            }
            return Json.ok2(cities);
        });
        backend.route("app/business/getUserType", req -> {
            Map<String, Object> store = db.find("stores", "userid", req.p("userid"));
            return store == null ? Json.fail2(400, "暂无店铺") : Json.ok2(new LinkedHashMap<>(store));
        });
        backend.route("getqiniutoken.php", req -> {
            String policy = base64(BLOCKS.toJson(Db.row("scope", "sellerix",
                    "deadline", System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8));
            return Json.ok(QINIU_ACCESS_KEY + ":" + sign(policy) + ":" + policy);
        });
        // Qiniu's form upload: a multipart POST to the upload host's root with token, key and file.
        backend.route("", req -> {
            Req.Part file = req.files.get("file");
            if (!validToken(req.p("token", ""))) return Backend.Reply.status(401, "{\"error\":\"bad token\"}");
            if (file == null) return Backend.Reply.status(400, "{\"error\":\"file not specified\"}");
            String hash = etag(file.bytes);
            String key = req.p("key", hash);
            db.files.put(key.replaceFirst("^/+", ""), file.bytes);
            return Db.row("key", key, "hash", hash);
        });
        backend.route("app/pay/getWxPrePayOrder", req -> {
            if (db.find("users", "userid", req.p("userId")) == null) return Json.fail2(300, "请先登录");
            int fee = req.i("fee", 0);
            if (fee <= 0) return Json.fail2(400, "支付金额错误");
            Map<String, Object> order = db.insert("orders", Db.row("userid", req.p("userId"),
                    "in_trade_no", req.p("orderNo", ""), "pay_type", req.p("payType"), "attachment", req.p("attachment"),
                    "body", req.p("body"), "fee", fee, "trade_state", "NOTPAY"));
            Map<String, Object> listing = db.find("listings", "id", req.p("orderNo", ""));
            if ("charge".equals(req.p("payType")) && listing != null) listing.put("held", true);
            order.put("out_trade_no", "SX" + System.currentTimeMillis() + order.get("id"));
            order.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            Map<String, Object> pay = Db.row("appid", WECHAT_APP_ID, "noncestr", UUID.randomUUID().toString().replace("-", ""),
                    "package", "Sign=WXPay", "partnerid", WECHAT_MCH_ID, "prepayid", order.get("prepayid"),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, Object> field : pay.entrySet()) {
                text.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
            pay.put("sign", md5(text + "key=" + WECHAT_API_KEY).toUpperCase());
            pay.put("packages", pay.remove("package"));
            pay.put("out_trade_no", order.get("out_trade_no"));
            return Json.ok2(pay);
        });
        backend.route("app/pay/getOrderState", req -> {
            Map<String, Object> order = db.find("orders", "out_trade_no", req.p("outOrderNo"));
            if (order == null) return Json.fail2(400, "订单不存在");
            return Json.ok2(Db.row("inTradeNo", order.get("in_trade_no"), "tradeState", order.get("trade_state"),
                    "payType", order.get("pay_type")));
        });
    }

    /** Adds the listing the request describes, by the user, with its content and image URLs. */
    private static Map<String, Object> insert(Db db, Req req, String userId, String content, List<String> images) {
        if (req.p("title", "").trim().isEmpty()) return Json.fail(101, "标题不能为空");
        Map<String, Object> listing = db.insert("listings", Db.row("id", db.nextId("listings", "id"),
                "userid", userId, "catid", req.p("catid"), "cityid", req.p("cityid", "1"),
                "areaid", req.p("areaid", ""), "streetid", req.p("streetid", ""), "title", req.p("title"),
                "content", content, "begintime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "hit", 0,
                "imagepath", String.join(",", images), "tel", req.p("tel", ""), "contact_who", req.p("contact_who", ""),
                "web_address", req.p("web_address", ""), "lat", req.p("lat", "0"), "lng", req.p("lng", "0"),
                "sp_type", "-1", "upgrade_type", "0"));
        return Json.ok(Db.row("id", String.valueOf(listing.get("id"))));
    }

    /** A paid order's effect, once: "shop" renews the store (in_trade_no); "charge" lists the listing,
     * pinned (置顶, upgrade_type "2") for a top add-on (action 3) and in more cities for an area add-on
     * (action 1, its value the city ids); "top" pins the listing; "info" lists it in the cities of the
     * order's value; "share", and a charge's red-packet add-on (action 2), start its reward task. */
    static void paid(Db db, Map<String, Object> order) {
        if (order == null || !"SUCCESS".equals(order.get("trade_state")) || order.put("settled", true) != null) return;
        String type = String.valueOf(order.get("pay_type"));
        if ("shop".equals(type)) {
            Map<String, Object> store = db.find("stores", "id", order.get("in_trade_no"));
            if (store != null) MyStoreEndpoints.renew(store);
            return;
        }
        Map<String, Object> listing = db.find("listings", "id", order.get("in_trade_no"));
        if (listing == null) return;
        if ("top".equals(type)) listing.put("upgrade_type", "2");
        if ("info".equals(type)) promote(listing, order.get("attachment"));
        if ("share".equals(type)) reward(db, listing, BLOCKS.fromJson(String.valueOf(order.get("attachment")), Map.class));
        if (!"charge".equals(type)) return;
        listing.remove("held");
        for (Map<String, Object> addOn : BLOCKS.<List<Map<String, Object>>>fromJson(String.valueOf(order.get("attachment")),
                new TypeToken<List<Map<String, Object>>>() {
                }.getType())) {
            if (Db.same(addOn.get("action"), 3)) listing.put("upgrade_type", "2");
            if (Db.same(addOn.get("action"), 1)) promote(listing, addOn.get("value"));
            if (Db.same(addOn.get("action"), 2)) reward(db, listing, addOn);
        }
    }

    /** Starts the listing's share-for-reward task (in place of an earlier one): totalAmount in cents
     * shared by peopleNumber people, each share's amount rounded down to the cent. */
    private static void reward(Db db, Map<String, Object> listing, Map<?, ?> task) {
        long cents = (long) StoreEndpoints.number(task.get("totalAmount"));
        int people = (int) StoreEndpoints.number(task.get("peopleNumber"));
        if (people <= 0) return;
        db.table("reward_tasks").remove(db.find("reward_tasks", "infoid", listing.get("id")));
        db.insert("reward_tasks", Db.row("infoid", String.valueOf(listing.get("id")),
                "totalAmount", BigDecimal.valueOf(cents, 2).toPlainString(), "perAmount", BigDecimal.valueOf(cents / people, 2).toPlainString(),
                "peopleNumber", people, "remainNumber", people));
    }

    /** Lists the listing in more cities (ids, comma separated) beside its own. */
    private static void promote(Map<String, Object> listing, Object cityIds) {
        listing.put("cities", listing.containsKey("cities") ? listing.get("cities") + "," + cityIds : String.valueOf(cityIds));
    }

    /** Where the listings' Qiniu files are served (InfoResetActivity tells old images by it). */
    static final String LISTING_IMAGE_HOST = "http://dimg.infohub.example/";

    /** An uploaded key's URL on the listings' image host; a full URL stays as it is. */
    static String imageUrl(String key) {
        return key.startsWith("http") ? key : LISTING_IMAGE_HOST + key.replaceFirst("^/+", "");
    }

    private static boolean validToken(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[0].equals(QINIU_ACCESS_KEY) || !parts[1].equals(sign(parts[2]))) return false;
        Map<?, ?> policy = BLOCKS.fromJson(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8), Map.class);
        return ((Number) policy.get("deadline")).longValue() >= System.currentTimeMillis() / 1000;
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(QINIU_SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Qiniu's hash of a small file: 0x16 and the SHA-1 of its bytes, URL-safe base64. */
    private static String etag(byte[] bytes) throws Exception {
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(bytes);
        byte[] tag = new byte[sha1.length + 1];
        tag[0] = 0x16;
        System.arraycopy(sha1, 0, tag, 1, sha1.length);
        return base64(tag);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }
}
