/*
 * Same shape as GResponse, except that the status sits in an integer field named code. Data is
 * read through RawJsonFactory, so an Object-typed data keeps objects and arrays as JSON trees.
 */
package org.sellerix.library.api;

import com.google.gson.annotations.JsonAdapter;

import org.sellerix.library.api.converter.GsonConverterFactory;

/**
 * PayService 接口的统一返回结构: {"code":200,"message":"...","data":...}
 */
public class GSResponse2<T> {
    private int code;
    private String message;
    @JsonAdapter(GsonConverterFactory.RawJsonFactory.class)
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
