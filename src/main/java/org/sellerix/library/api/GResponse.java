/*
 * Gson binding target for a body with an integer status, a message and a generic data field. It
 * has only getters, so values come from deserialization, and data is read through RawJsonFactory.
 */
package org.sellerix.library.api;

import com.google.gson.annotations.JsonAdapter;

import org.sellerix.library.api.converter.GsonConverterFactory;

/**
 * UserService 接口的统一返回结构: {"status":200,"message":"...","data":...}
 */
public class GResponse<T> {
    private int status;
    private String message;
    @JsonAdapter(GsonConverterFactory.RawJsonFactory.class)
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
