/*
 * Stand-in for the Tencent Map SDK's Polyline: a line kept on the map until remove().
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Polyline {

    private final List<Polyline> owner;
    private final List<LatLng> points;

    /** Made by TencentMap.addPolyline, which passes the list of lines on the map. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        this.points = options.points;
    }

    public void remove() {
        owner.remove(this);
    }
}
