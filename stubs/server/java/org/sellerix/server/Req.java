package org.sellerix.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One request as the endpoints read it: path, query and form parameters (merged, as PHP's
 * $_REQUEST), multipart files, headers and a PHP-like session kept by cookie.
 */
public final class Req {
    static final String SESSION_COOKIE = "PHPSESSID";

    public final String method;
    public final String host;
    /** The path without its leading '/'. */
    public final String path;
    /** The URL's raw query, or null. */
    public final String query;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Part> files = new LinkedHashMap<>();
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, Object> session;
    /** The session this request belongs to; newSessionId is set when it began with it. */
    public final String sessionId;
    final String newSessionId;

    Req(HttpExchange exchange, Map<String, Map<String, Object>> sessions) throws IOException {
        method = exchange.getRequestMethod();
        host = exchange.getRequestHeaders().getFirst("Host");
        path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        query = exchange.getRequestURI().getRawQuery();
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseUrlEncoded(query);
        byte[] body = readAll(exchange.getRequestBody());
        String type = headers.get("content-type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        String sid = cookie(SESSION_COOKIE);
        if (sid == null || !sessions.containsKey(sid)) {
            sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, new HashMap<String, Object>());
            newSessionId = sid;
        } else {
            newSessionId = null;
        }
        session = sessions.get(sid);
        sessionId = sid;
    }

    /** A parameter, or null. */
    public String p(String name) {
        return params.get(name);
    }

    /** A parameter, or the default when absent or empty. */
    public String p(String name, String defaultValue) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public int i(String name, int defaultValue) {
        try {
            return Integer.parseInt(p(name, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String cookie(String name) {
        String header = headers.get("cookie");
        if (header == null) return null;
        for (String pair : header.split(";")) {
            String[] kv = pair.trim().split("=", 2);
            // The value comes back exactly as sent, not URL-decoded as PHP does for $_COOKIE.
            if (kv.length == 2 && kv[0].equals(name)) return kv[1];
        }
        return null;
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            // A repeated name keeps only its last value, and a name such as "a[]" stays a plain
            // key. PHP, by contrast, gathers such names into an array and turns dots and spaces in
            // a name into underscores.
            params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            if (next < 0 || headerStart >= body.length) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            String partHeaders = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(partHeaders, "name");
            String filename = attribute(partHeaders, "filename");
            // A part with its own type and no file name (Retrofit's @Part RequestBody) is a file too.
            if (filename != null || partHeaders.toLowerCase().contains("content-type:")) {
                files.put(name, new Part(filename, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int index = headers.indexOf(" " + name + "=\"");
        if (index < 0) index = headers.indexOf(";" + name + "=\"");
        if (index < 0) return null;
        int from = index + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** An uploaded file. */
    public static final class Part {
        public final String filename;
        public final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }
}
