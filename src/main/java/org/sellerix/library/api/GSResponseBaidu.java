/*
 * Gson binding target that keeps only the integer status of a response; Gson skips all other
 * fields by default.
 */
package org.sellerix.library.api;

/**
 * 百度地图接口的返回结构: {"status":0,...}
 */
public class GSResponseBaidu<T> {
    private int status;

    public int getStatus() {
        return status;
    }
}
