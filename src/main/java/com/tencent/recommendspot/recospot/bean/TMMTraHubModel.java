/*
 * Plain holder for a title and a polygon kept as a single string, with no parsing or checks on
 * either.
 */
package com.tencent.recommendspot.recospot.bean;

public class TMMTraHubModel {

    private String polygon;
    private String title;

    public void setPolygon(String polygon) {
        this.polygon = polygon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPolygon() {
        return polygon;
    }

    public String getTitle() {
        return title;
    }
}
