/*
 * Stand-in for the navigation support library's NetResult: the HTTP status and body of a request
 * (code 0 and no body when no answer came).
 */
package com.tencent.navi.surport.net;

public class NetResult {

    private final int code;
    private final String data;

    NetResult(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public boolean success() {
        return code >= 200 && code < 300;
    }

    public String getData() {
        return data;
    }
}
