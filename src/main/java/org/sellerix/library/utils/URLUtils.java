/*
 * Splits a URL's query string into an ordered, decoded map and builds a URL from a base and such a
 * map. Passing getParams output to buildParams keeps the parameters but drops any fragment.
 */
package org.sellerix.library.utils;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL 查询参数的拆分与拼接
 */
public class URLUtils {
    /**
     * 取出 url 的查询参数(按出现顺序), 返回的 Map 可修改
     */
    public static Map<String, String> getParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        int hash = url.indexOf('#');
        // The fragment is cut off first, so a '?' or '&' inside it is not read as part of the
        // query.
        if (hash >= 0) url = url.substring(0, hash);
        int index = url.indexOf('?');
        if (index < 0) {
            return params;
        }
        for (String pair : url.substring(index + 1).split("&")) {
            // Empty pieces from '&&' or a trailing '&' are skipped.
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // Example: a=1&b&c=x%20y gives a=1, b="" and c="x y". A repeated key keeps its first
            // position but takes the last value.
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(Uri.decode(key), Uri.decode(value));
        }
        return params;
    }

    /**
     * 以 url 去掉查询部分后的地址拼接 params
     */
    public static String buildParams(String url, Map<String, String> params) {
        int index = url.indexOf('?');
        // Everything from the first '?' on, including a fragment after it, is discarded.
        StringBuilder builder = new StringBuilder(index < 0 ? url : url.substring(0, index));
        char separator = '?';
        // Empty params give back the base URL with no '?'.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(separator).append(Uri.encode(entry.getKey()));
            // Null values are written as empty. Example: {q: null, p: "a b"} appends ?q=&p=a%20b.
            builder.append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
            separator = '&';
        }
        return builder.toString();
    }
}
