/*
 * Merges the Set-Cookie headers of each response into the name=value list stored under "cookie",
 * which AddCookiesInterceptor sends back. Stored and new pairs are keyed by name, so a newer value
 * replaces an older one while the first-seen order is kept. Attributes such as Path or Expires are
 * dropped.
 */
package org.sellerix.library.api.interceptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 保存服务器下发的 Cookie 到 "cookie" 偏好(以 ";" 分隔), WebViewActivity 和 AddCookiesInterceptor 读取
 */
public class ReceivedCookiesInterceptor implements Interceptor {
    private final Context context;

    public ReceivedCookiesInterceptor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The response is returned unchanged; only its headers are read.
        Response response = chain.proceed(chain.request());
        if (!response.headers("Set-Cookie").isEmpty()) {
            // The class-wide lock stops two concurrent responses from both reading the old string
            // and overwriting each other's additions.
            synchronized (ReceivedCookiesInterceptor.class) {
                SharedPreferences preferences = context.getSharedPreferences("cookie", Context.MODE_PRIVATE);
                // In a LinkedHashMap, putting an existing key keeps its position but takes the new
                // value. Example: stored a=1;b=2 plus Set-Cookie a=3; Path=/ is saved as a=3;b=2.
                Map<String, String> cookies = new LinkedHashMap<>();
                // An empty stored string splits into one empty piece, which put skips because it
                // has no '='.
                for (String old : preferences.getString("cookie", "").split(";")) {
                    put(cookies, old);
                }
                for (String header : response.headers("Set-Cookie")) {
                    // Only the part before the first ';' is the name=value pair.
                    put(cookies, header.split(";")[0]);
                }
                StringBuilder value = new StringBuilder();
                for (Map.Entry<String, String> entry : cookies.entrySet()) {
                    if (value.length() > 0) value.append(";");
                    value.append(entry.getKey()).append("=").append(entry.getValue());
                }
                // apply() writes to disk in the background, but the next read in this process sees
                // the new value at once.
                preferences.edit().putString("cookie", value.toString()).apply();
            }
        }
        return response;
    }

    /**
     * Splits at the first '=', so a value may itself contain '=' (tok=a=b keeps a=b). Pieces with
     * no '=' or a blank name are ignored, and both name and value are trimmed.
     */
    private static void put(Map<String, String> cookies, String pair) {
        int index = pair.indexOf('=');
        if (index > 0 && !TextUtils.isEmpty(pair.substring(0, index).trim())) {
            cookies.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
        }
    }
}
