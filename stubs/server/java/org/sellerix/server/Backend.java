package org.sellerix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's back end (the real one can't be had): one HTTP server on the JDK's
 * com.sun.net.httpserver, listening on 127.0.0.1:80 (the hosts file in stubs/server points every
 * host the app names here). Requests are routed by path alone, whatever the host. Data lives in
 * memory in {@link Db}, seeded from resources/server-data/*.json. Uploaded files are served back under the
 * path they were stored by.
 */
public final class Backend {
    public static final int PORT = Integer.getInteger("sellerix.server.port", 80);
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static Backend instance;

    public final Db db = new Db();
    /** Every request handled since the last reset, oldest first. */
    public final List<Req> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();

    private Backend() {
        Endpoints.registerAll(this);
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized Backend start() throws IOException {
        if (instance == null) {
            Backend backend = new Backend();
            backend.db.load();
            // Listens where the hosts file points the app's hosts (127.0.0.1 in stubs/server/hosts).
            InetAddress address = InetAddress.getByName("www.listings.example");
            HttpServer http = HttpServer.create(new InetSocketAddress(address, PORT), 50);
            http.createContext("/", backend::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            Https.serve(address, backend::serve);
            instance = backend;
        }
        return instance;
    }

    /** Reseeds the data and forgets sessions and the request log. */
    public synchronized void reset() {
        db.load();
        sessions.clear();
        requests.clear();
    }

    /** Routes a path (with or without its leading '/') to an endpoint. */
    public void route(String path, Endpoint endpoint) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, endpoint);
    }

    /** The last request made to a path, or null. */
    public Req lastRequest(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) return requests.get(i);
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = new Req(exchange, sessions);
            requests.add(req);
            Endpoint endpoint = routes.get(req.path);
            if (endpoint != null) {
                synchronized (db) {
                    MyStoreEndpoints.lapse(db);
                    reply = Reply.of(endpoint.handle(req));
                }
            } else if (db.files.containsKey(req.path)) {
                reply = Reply.file(db.files.get(req.path));
            } else {
                reply = Reply.status(404, "no such path: " + req.path);
            }
            if (req.newSessionId != null) {
                exchange.getResponseHeaders().add("Set-Cookie", Req.SESSION_COOKIE + "=" + req.newSessionId + "; path=/");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        byte[] body = reply.body;
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** WeChat's payment notice for an order that WeChat holds as paid (trade_state "SUCCESS"): what the
     * order paid for takes effect, once. WeChat pay can't be had here: only a test sends it. */
    public void paymentNotice(String outTradeNo) {
        synchronized (db) {
            PublishEndpoints.paid(db, db.find("orders", "out_trade_no", outTradeNo));
        }
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws IOException {
        start();
        System.out.println("back end replacement listening on port " + PORT);
    }

    /** One path's work: returns a {@link Reply}, or an object sent as JSON. */
    public interface Endpoint {
        Object handle(Req req) throws Exception;
    }

    /** What goes back to the client. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply of(Object result) {
            if (result instanceof Reply) return (Reply) result;
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply file(byte[] bytes) {
            return new Reply(200, "application/octet-stream", bytes);
        }
    }
}
