package org.sellerix.library.api;

/**
 * PayService 的 Retrofit 单例; 接口路径有 "/app/..." 和 "app/..." 两种, 故 BASE_URL 为主机根目录
 */
public class RetrofitManagerWechat extends RetrofitManager {
    public static final String BASE_URL = "http://www.app-host.example/";

    private static RetrofitManagerWechat instance;

    private RetrofitManagerWechat() {
        super(BASE_URL);
    }

    public static synchronized RetrofitManagerWechat getInstance() {
        if (instance == null) {
            instance = new RetrofitManagerWechat();
        }
        return instance;
    }
}
