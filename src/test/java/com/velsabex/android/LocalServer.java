package com.velsabex.android;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.velsabex.android.config.ServerConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One local HTTP server per JVM for the tests: start() sets the setting (velsabex.server) to it, so the
 * app's fixed addresses reach it. It records each request and answers {"status":0,"message":"ok"}.
 */
public final class LocalServer {

    /** A request as it reached the server. */
    public static final class Recorded {
        public final String method;
        public final String uri;
        public final Headers headers;
        public final String body;

        Recorded(String method, String uri, Headers headers, String body) {
            this.method = method;
            this.uri = uri;
            this.headers = headers;
            this.body = body;
        }
    }

    private static final BlockingQueue<Recorded> requests = new LinkedBlockingQueue<>();
    private static HttpServer server;

    private LocalServer() {}

    public static synchronized void start() throws IOException {
        if (server == null) {
            create();
        }
        // Set on every start: another test server of this JVM may have taken the setting since.
        System.setProperty(ServerConfig.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void create() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(new Recorded(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    exchange.getRequestHeaders(), body));
            byte[] reply = "{\"status\":0,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    /** The next request that reached the server (null after 10 s without one). */
    public static Recorded take() throws InterruptedException {
        return requests.poll(10, TimeUnit.SECONDS);
    }
}
