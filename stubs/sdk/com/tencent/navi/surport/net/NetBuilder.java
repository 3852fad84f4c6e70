/*
 * Stand-in for the navigation support library's NetBuilder: the request NetManager makes.
 */
package com.tencent.navi.surport.net;

public class NetBuilder {

    String url;
    String contentType;

    public NetBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public NetBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }
}
