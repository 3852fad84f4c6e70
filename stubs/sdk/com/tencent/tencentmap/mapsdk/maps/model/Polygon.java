/*
 * Stand-in for the Tencent Map SDK's Polygon: an area kept on the map until remove(), which can
 * tell whether a point lies inside it.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Polygon {

    private final List<Polygon> owner;
    private final List<LatLng> points;

    /** Made by TencentMap.addPolygon, which passes the list of areas on the map. */
    public Polygon(PolygonOptions options, List<Polygon> owner) {
        this.owner = owner;
        this.points = options.points;
    }

    /** Even-odd ray casting over the outline, in latitude/longitude. */
    public boolean contains(LatLng point) {
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude)
                    / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    public void remove() {
        owner.remove(this);
    }
}
