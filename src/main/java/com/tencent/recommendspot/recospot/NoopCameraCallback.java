/*
 * Camera-animation callback that ignores both finish and cancel, used by moveCameraToCenter so
 * centering on a tapped marker starts no marker animation.
 */
package com.tencent.recommendspot.recospot;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

class NoopCameraCallback implements TencentMap.CancelableCallback {
    final RecommendSpotBoard board;

    NoopCameraCallback(RecommendSpotBoard board) {
        this.board = board;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }
}
