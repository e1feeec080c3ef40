/*
 * Plain Gson binding target for a response with status, message and a code string. With no
 * setters, fields are filled only by deserialization.
 */
package org.sellerix.library.api;

/**
 * 随机码接口的返回结构: {"status":200,"message":"...","code":"随机码"}
 */
public class GSResponse {
    private int status;
    private String message;
    private String code;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }
}
