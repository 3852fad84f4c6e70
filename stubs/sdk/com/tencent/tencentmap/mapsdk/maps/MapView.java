/*
 * Stand-in for the Tencent Map SDK's MapView: a plain view; the real one hosts a native renderer
 * that can't run here. It holds one TencentMap, tells it when it has first been laid out (the map
 * is then "loaded"), and ends it in onDestroy.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final TencentMap map = new TencentMap(this);

    public MapView(Context context) {
        super(context);
    }

    public TencentMap getMap() {
        return map;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.onLaidOut();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }
}
