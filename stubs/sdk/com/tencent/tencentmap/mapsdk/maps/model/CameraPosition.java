/*
 * Stand-in for the Tencent Map SDK's CameraPosition: the point the camera looks at and its zoom level.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
