package org.sellerix.library.api;

/**
 * 百度地图接口的返回结构: {"status":0,"result":...}
 */
public class GSResponseBaidu<T> {
    private int status;
    private T result;

    public int getStatus() {
        return status;
    }

    public T getResult() {
        return result;
    }
}
