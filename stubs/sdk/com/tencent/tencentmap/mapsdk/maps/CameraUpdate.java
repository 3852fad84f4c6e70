/*
 * Stand-in for the Tencent Map SDK's CameraUpdate: a change of camera, worked out against the map
 * it is applied to.
 */
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        CameraPosition apply(TencentMap map);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
