/*
 * Camera-animation callback used by RecommendSpotBoard.moveCameraTo. When the camera finishes
 * moving to a snapped pickup point, it asks the point-animation listener for the marker transition
 * animator and hooks the board's ripple listener onto it, so the ripple starts after the
 * transition ends. A cancelled camera animation does nothing.
 */
package com.tencent.recommendspot.recospot;

import android.animation.ObjectAnimator;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

class MarkerAnimCallback implements TencentMap.CancelableCallback {
    final com.tencent.recommendspot.recospot.RecommendSpotBoard board;

    MarkerAnimCallback(com.tencent.recommendspot.recospot.RecommendSpotBoard board) {
        this.board = board;
    }

    @Override
    public void onFinish() {
        if (board.pointAnimaListener == null || board.isMapDestroyed()) {
            return;
        }
        ObjectAnimator rippleAnim = board.pointAnimaListener.transactionAnimWithMarker();
        if (rippleAnim != null) {
            if (board.rippleListener == null) {
                // One listener is created lazily and reused for later animations; it lives on the
                // board so clearAll can drop it.
                board.rippleListener = board.new RippleAnimatorListener();
            }
            rippleAnim.addListener(board.rippleListener);
        }
    }

    @Override
    public void onCancel() {
    }
}
