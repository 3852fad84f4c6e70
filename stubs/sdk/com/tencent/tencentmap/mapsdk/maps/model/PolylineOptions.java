/*
 * Stand-in for the Tencent Map SDK's PolylineOptions: the points and style of a line.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chained setters store line settings, but Polyline's constructor takes only the appended points,
 * so the style values stay here.
 */
public class PolylineOptions {

    final List<LatLng> points = new ArrayList<>();
    int color;
    float width;
    float zIndex;
    boolean lineCap;
    int arrowSpacing;
    boolean arrow;

    public PolylineOptions add(LatLng... points) {
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions lineCap(boolean lineCap) {
        this.lineCap = lineCap;
        return this;
    }

    public PolylineOptions arrowSpacing(int arrowSpacing) {
        this.arrowSpacing = arrowSpacing;
        return this;
    }

    public PolylineOptions arrow(boolean arrow) {
        this.arrow = arrow;
        return this;
    }
}
