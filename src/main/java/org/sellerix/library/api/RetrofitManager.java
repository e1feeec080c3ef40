/*
 * Builds a Retrofit instance for a base URL. Its OkHttp client attaches the stored cookie and
 * saves new Set-Cookie values, and it is set up with Gson conversion and RxJava call adapters.
 * getInstance lazily creates the shared instance for BASE_URL, and getService turns a Retrofit
 * interface into a callable implementation.
 */
package org.sellerix.library.api;

import org.sellerix.library.api.converter.GsonConverterFactory;
import org.sellerix.library.api.interceptor.AddCookiesInterceptor;
import org.sellerix.library.api.interceptor.ReceivedCookiesInterceptor;
import org.sellerix.library.utils.PreferencesUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * UserService 的 Retrofit 单例, 接口路径相对于 BASE_URL
 */
public class RetrofitManager {
    public static final String BASE_URL = "http://www.listings.example/";

    private static RetrofitManager instance;
    private final Retrofit retrofit;

    /**
     * Protected so a subclass can pass its own base URL. PreferencesUtils.init must have run
     * first; otherwise getContext() is null and the interceptor constructors fail on it.
     */
    protected RetrofitManager(String baseUrl) {
        // As network interceptors they run once per network request, including each redirect hop,
        // not once per call.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new AddCookiesInterceptor(PreferencesUtils.getContext()))
                .addNetworkInterceptor(new ReceivedCookiesInterceptor(PreferencesUtils.getContext()))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager(BASE_URL);
        }
        return instance;
    }

    /**
     * Each call builds a new proxy, so callers may keep the result.
     */
    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }
}
