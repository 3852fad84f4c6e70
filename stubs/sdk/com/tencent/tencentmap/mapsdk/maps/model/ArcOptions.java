/*
 * Stand-in for the Tencent Map SDK's ArcOptions: an arc between two points and its style.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public class ArcOptions {

    LatLng from;
    LatLng to;
    int color;
    float width;
    float angle;

    public ArcOptions points(LatLng from, LatLng to) {
        this.from = from;
        this.to = to;
        return this;
    }

    public ArcOptions color(int color) {
        this.color = color;
        return this;
    }

    public ArcOptions width(float width) {
        this.width = width;
        return this;
    }

    public ArcOptions angle(float angle) {
        this.angle = angle;
        return this;
    }
}
