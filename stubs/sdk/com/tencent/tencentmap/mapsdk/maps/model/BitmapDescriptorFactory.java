/*
 * Stand-in for the Tencent Map SDK's BitmapDescriptorFactory: the descriptors keep their source.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.View;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {}

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }
}
