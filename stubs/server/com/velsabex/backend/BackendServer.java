/*
 * Replacement of the app's backend, which is not here: one small in-memory server on the JDK's
 * HTTP server that answers everything the app calls, told apart by path — the business API under
 * /api/ (ApiService), the agreement pages /XM_*.html, the Tencent location web services under /ws/
 * and the OSS bucket under /xmcx-oss/. No persistence: state lives as long as the process.
 * Start: `mvn -q compile exec:java -Dexec.mainClass=com.velsabex.backend.BackendServer
 * -Dvelsabex.server=http://127.0.0.1:18080` (README); tests start it in-process with start(port).
 */
package com.velsabex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Runs one JDK HttpServer whose contexts are picked by longest path prefix, with "/" receiving
 * whatever the other three prefixes don't. The constructor builds one Store and one GeoData and
 * lets each Api class add its handlers to the routes map; api() then finds a route, attaches the
 * token's user and wraps the handler's result or error in a {status, message, data} envelope.
 * Every business call runs inside synchronized (store), so the pool's four threads take turns on
 * it and handlers need no locks; smsCodeFor takes the same lock so callers in the same process
 * read a consistent code.
 */
public class BackendServer {

    /**
     * serializeNulls makes null values appear as explicit nulls, e.g. "data": null on errors and
     * "tag": null in tokenInfo.
     */
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The calls that need no token: the ones that issue it. */
    private static final Set<String> OPEN = Set.of(
            "notifications/sms/sendVerificationCode",
            "users/user-login/sms-login",
            "users/user-login/wx-app-login");

    /** A business answer: the envelope's data, or an ApiError. */
    interface Route {
        /**
         * The returned object becomes the envelope's data; an ApiError thrown here becomes the
         * envelope's status and message.
         */
        Object handle(ApiRequest request);
    }

    /** A business error: sent as {status, message, data:null}. */
    static class ApiError extends RuntimeException {
        /**
         * Goes to the envelope's status field; the HTTP status is chosen separately in api().
         */
        final int status;
        final Object data;

        ApiError(int status, String message, Object data) {
            super(message);
            this.status = status;
            this.data = data;
        }

        ApiError(int status, String message) {
            this(status, message, null);
        }

        /**
         * Business errors default to status 1.
         */
        ApiError(String message) {
            this(1, message, null);
        }
    }

    /**
     * Shared by every Api class and guarded by its own monitor in api() and smsCodeFor.
     */
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final TencentWs tencentWs;
    private final OssStore oss = new OssStore();
    private HttpServer http;

    /**
     * GeoData is loaded once and shared by TripApi, MapApi and TencentWs; should two Api classes
     * register the same path, the later register call replaces the earlier handler.
     */
    public BackendServer() {
        GeoData geo = GeoData.load();
        new AccountApi(store).register(routes);
        new CertificationApi(store).register(routes);
        new TripApi(store, geo).register(routes);
        new PaymentApi(store).register(routes);
        new MapApi(store, geo).register(routes);
        tencentWs = new TencentWs(geo);
    }

    /** Starts on the port of the setting velsabex.server, e.g. http://127.0.0.1:18080. */
    public static void main(String[] args) throws IOException {
        // Only the host and port of this URL are used; a URL with no explicit port makes getPort()
        // return -1, which InetSocketAddress rejects.
        String server = System.getProperty("velsabex.server", "http://127.0.0.1:18080");
        URI uri = URI.create(server);
        new BackendServer().start(InetAddress.getByName(uri.getHost()), uri.getPort());
    }

    /** Starts on 127.0.0.1:port (0 = any free port; see {@link #port()}). */
    public BackendServer start(int port) throws IOException {
        return start(InetAddress.getLoopbackAddress(), port);
    }

    private BackendServer start(InetAddress host, int port) throws IOException {
        // A backlog of 0 lets the system choose the default.
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/api/", this::api);
        http.createContext("/ws/", tencentWs::handle);
        http.createContext("/" + OssStore.BUCKET + "/", oss::handle);
        http.createContext("/", BackendServer::page);
        // Daemon threads do not by themselves keep the JVM running.
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "backend-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        // port() reads the bound address, so when 0 is asked for the log shows the port actually
        // chosen.
        log("backend replacement listening on http://" + host.getHostAddress() + ":" + port());
        return this;
    }

    public void stop() {
        // Stops at once, without waiting for exchanges still in progress.
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The SMS code last sent to this phone (the server has no SMS gateway; it logs the code). */
    public String smsCodeFor(String phone) {
        synchronized (store) {
            return store.smsCodeFor(phone);
        }
    }

    static void log(String message) {
        System.out.println("[BackendServer] " + message);
    }

    private void api(HttpExchange exchange) throws IOException {
        // Strips the prefix, e.g. /api/users/user/bindPhone gives users/user/bindPhone; getPath
        // excludes the query string.
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        // Reads the body before taking the lock.
        ApiRequest request = new ApiRequest(exchange, path);
        Map<String, Object> envelope = new LinkedHashMap<>();
        int httpStatus = 200;
        synchronized (store) {
            Route route = routes.get(path);
            if (route == null && path.lastIndexOf('/') > 0) {
                route = routes.get(path.substring(0, path.lastIndexOf('/') + 1) + "*");
            }
            // Resolved for open paths too; null when the token is missing or unknown.
            request.user = store.userForToken(request.token);
            try {
                if (route == null) {
                    // Set before throwing so the ApiError branch keeps HTTP 404; other ApiErrors,
                    // 401 included, go out with HTTP 200 and their status only in the envelope.
                    httpStatus = 404;
                    throw new ApiError(404, "接口不存在: " + path);
                }
                // The route is checked before login, so an unknown path answers 404 even without a
                // token.
                if (request.user == null && !OPEN.contains(path)) {
                    throw new ApiError(401, "未登录或token已失效");
                }
                Object data = route.handle(request);
                envelope.put("status", 0);
                envelope.put("message", "操作成功");
                envelope.put("data", data);
            } catch (ApiError e) {
                envelope.put("status", e.status);
                envelope.put("message", e.getMessage());
                envelope.put("data", e.data);
            } catch (RuntimeException e) {
                httpStatus = 500;
                envelope.put("status", 500);
                envelope.put("message", "服务器内部错误: " + e);
                envelope.put("data", null);
                e.printStackTrace();
            }
        }
        // Logged after the lock is released, so logging does not hold up other calls.
        log(exchange.getRequestMethod() + " /api/" + path + " -> " + envelope.get("status")
                + " " + envelope.get("message"));
        send(exchange, httpStatus, "application/json; charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    /** The agreement pages LoginActivity and SettingsActivity open (data/pages/XM_*.html). */
    private static void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        // The pattern allows only XM_, capital letters and .html, so the name cannot hold slashes;
        // the relative resource name resolves under this class's package,
        // com/velsabex/backend/data/pages/.
        InputStream in = name.matches("XM_[A-Z]+\\.html") ? BackendServer.class.getResourceAsStream("data/pages/" + name) : null;
        if (in == null) {
            send(exchange, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (in) {
            send(exchange, 200, "text/html; charset=UTF-8", in.readAllBytes());
        }
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // For this JDK server a length of -1 means no body, while 0 would mean a chunked body of
        // unknown length.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        // Closing the response stream finishes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> queryParams(URI uri) {
        Map<String, String> params = new LinkedHashMap<>();
        // Uses the raw query and decodes each part after splitting, so an encoded & or = in a
        // value stays inside it: a=1%262 gives a = "1&2".
        String query = uri.getRawQuery();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without "=" or with an empty name, such as "flag" or "=x", are skipped; a
            // repeated name keeps its last value.
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String s) {
        // URLDecoder also turns + into a space.
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static JsonObject parseObject(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        // A blank body, as in GET calls, gives an empty object, so ApiRequest.str falls back to
        // the query.
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            // Malformed JSON and JSON that is not an object, such as an array, both throw runtime
            // exceptions and become a status-1 ApiError.
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError("请求参数格式错误");
        }
    }
}
