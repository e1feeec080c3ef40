package org.sellerix.library.api;

/**
 * PayService 接口的统一返回结构: {"code":200,"message":"...","data":...}
 */
public class GSResponse2<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
