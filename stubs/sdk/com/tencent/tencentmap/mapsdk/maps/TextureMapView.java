/*
 * Stand-in for the Tencent Map SDK's TextureMapView (the map drawn into a TextureView): the same
 * plain view as MapView.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;

public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }
}
