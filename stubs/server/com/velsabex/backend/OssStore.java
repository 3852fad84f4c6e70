/*
 * Part of the replacement of the app's backend (see BackendServer): a small replacement of the
 * Aliyun OSS bucket the app uploads licence photos to. The OSS SDK addresses an IP endpoint
 * path-style: PUT /xmcx-oss/<key> stores the bytes, GET serves them back with their content type.
 * The JDK's server writes header names as "Etag" and "X-oss-request-id"; the SDK, which looks them
 * up case-sensitively, then reports the upload done with no ETag or request id.
 */
package com.velsabex.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class OssStore {

    static final String BUCKET = "xmcx-oss";

    private static final class StoredObject {
        byte[] bytes;
        String contentType;
        String etag;
    }

    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();

    void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(BUCKET.length() + 2);
        String method = exchange.getRequestMethod();
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        if ("PUT".equals(method) && !key.isEmpty()) {
            StoredObject object = new StoredObject();
            object.bytes = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            object.contentType = contentType != null ? contentType : "application/octet-stream";
            object.etag = "\"" + md5(object.bytes) + "\"";
            objects.put(key, object);
            BackendServer.log("OSS PUT /" + BUCKET + "/" + key + " (" + object.bytes.length + " bytes)");
            exchange.getResponseHeaders().set("ETag", object.etag);
            BackendServer.send(exchange, 200, "application/xml", new byte[0]);
            return;
        }
        StoredObject object = objects.get(key);
        if (object == null || !"GET".equals(method)) {
            BackendServer.send(exchange, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("ETag", object.etag);
        BackendServer.send(exchange, 200, object.contentType, object.bytes);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
