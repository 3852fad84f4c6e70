/*
 * Stand-in for the Tencent Map SDK's BitmapDescriptor: keeps what the icon was made from (a
 * drawable resource or a view); nothing is rendered here.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.View;

public class BitmapDescriptor {

    public final int resourceId;
    public final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
