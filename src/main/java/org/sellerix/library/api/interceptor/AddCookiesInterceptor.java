/*
 * On every request, reads the semicolon-joined cookie string from the private "cookie" preferences
 * file. If one is stored, it is set as the Cookie header before the request is passed on.
 * ReceivedCookiesInterceptor writes the same file and key.
 */
package org.sellerix.library.api.interceptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求时带上保存在 "cookie" 偏好里的会话 Cookie
 */
public class AddCookiesInterceptor implements Interceptor {
    private final Context context;

    public AddCookiesInterceptor(Context context) {
        // Keeps the application context when there is one, so holding this interceptor does not
        // retain an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        SharedPreferences preferences = context.getSharedPreferences("cookie", Context.MODE_PRIVATE);
        // Read on each request rather than cached, so cookies saved from an earlier response apply
        // at once.
        String cookie = preferences.getString("cookie", "");
        Request.Builder builder = chain.request().newBuilder();
        // With nothing stored the request goes on unchanged; header() replaces any Cookie header
        // already present.
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        return chain.proceed(builder.build());
    }
}
