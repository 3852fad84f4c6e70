package com.velsabex.android.config;

/**
 * 服务器地址设置：应用代码里写的是固定地址（业务后台、协议页面、腾讯位置服务、OSS 等）。
 * 设置了系统属性 {@value #PROPERTY}（例如 "http://127.0.0.1:8080"）时，这些地址都改指向它，
 * 只换协议、主机和端口，路径和参数不变；没有设置时，代码原来的地址不变。
 */
public final class ServerConfig {

    public static final String PROPERTY = "velsabex.server";

    private ServerConfig() {}

    /** The server all fixed addresses point at, or null when the setting is absent. */
    public static String server() {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return null;
        }
        server = server.trim();
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /** The address to call for one of the code's fixed addresses. */
    public static String url(String address) {
        String server = server();
        if (server == null || address == null) {
            return address;
        }
        int scheme = address.indexOf("://");
        if (scheme < 0) {
            return address;
        }
        int path = address.indexOf('/', scheme + 3);
        return server + (path < 0 ? "/" : address.substring(path));
    }
}
