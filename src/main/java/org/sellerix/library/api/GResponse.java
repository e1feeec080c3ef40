package org.sellerix.library.api;

/**
 * UserService 接口的统一返回结构: {"status":200,"message":"...","data":...}
 */
public class GResponse<T> {
    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
