package org.sellerix.server;

import java.util.Map;

/** The reply shapes the app's callbacks read. */
public final class Json {
    private Json() {
    }

    /** UserService's shape, read by GCallBack: {"status":200,"message":...,"data":...}. */
    public static Map<String, Object> ok(Object data) {
        return Db.row("status", 200, "message", "成功", "data", data);
    }

    public static Map<String, Object> fail(int status, String message) {
        return Db.row("status", status, "message", message, "data", null);
    }

    /** PayService's shape, read by GCallBack2: {"code":200,"message":...,"data":...}. */
    public static Map<String, Object> ok2(Object data) {
        return Db.row("code", 200, "message", "成功", "data", data);
    }

    public static Map<String, Object> fail2(int code, String message) {
        return Db.row("code", code, "message", message, "data", null);
    }
}
