/*
 * Part of the replacement of the app's backend (see BackendServer): one business call — its JSON
 * body, query, path parameter and the user its token belongs to.
 */
package com.velsabex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

final class ApiRequest {

    final JsonObject body;
    final Map<String, String> query;
    /** The last path segment, for paths such as payment/callback/{id}. */
    final String pathParam;
    final String token;
    Store.User user;

    ApiRequest(HttpExchange exchange, String path) {
        try {
            body = BackendServer.parseObject(exchange.getRequestBody().readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        query = BackendServer.queryParams(exchange.getRequestURI());
        pathParam = path.substring(path.lastIndexOf('/') + 1);
        // RetrofitClient sends accessToken, and the token again under its tokenName (satoken).
        String accessToken = exchange.getRequestHeaders().getFirst("accessToken");
        token = accessToken != null ? accessToken : exchange.getRequestHeaders().getFirst(AccountApi.TOKEN_NAME);
    }

    /** A string from the body or, for GET calls, the query; null when absent or empty. */
    String str(String name) {
        JsonElement e = body.get(name);
        String value = e == null || e.isJsonNull() ? query.get(name) : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    String required(String name, String message) {
        String value = str(name);
        if (value == null) {
            throw new BackendServer.ApiError(message);
        }
        return value;
    }

    double dbl(String name) {
        String value = str(name);
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("参数格式错误: " + name);
        }
    }

    long lng(String name) {
        return (long) dbl(name);
    }

    int integer(String name, int absent) {
        return str(name) == null ? absent : (int) dbl(name);
    }

    JsonObject obj(String name) {
        JsonElement e = body.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The paging request {query:{…}, size, current} read as a view of its query. */
    ApiRequest pageQuery() {
        return new ApiRequest(obj("query"), this);
    }

    private ApiRequest(JsonObject body, ApiRequest outer) {
        this.body = body;
        this.query = Map.of();
        this.pathParam = outer.pathParam;
        this.token = outer.token;
        this.user = outer.user;
    }
}
