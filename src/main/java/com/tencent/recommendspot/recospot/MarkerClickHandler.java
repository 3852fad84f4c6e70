/*
 * Handles taps on pickup-point markers. The point stored in the marker's tag becomes both the
 * board's selected point and its camera reference, the camera centers on it, and the point is
 * reported as attached. Taps on null markers or on markers without such a tag return false, so the
 * event is not consumed.
 */
package com.tencent.recommendspot.recospot;

import com.tencent.recommendspot.recospot.bean.PointLeftTopAndRightBottom;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

class MarkerClickHandler implements TencentMap.OnMarkerClickListener {
    final RecommendSpotBoard board;

    MarkerClickHandler(RecommendSpotBoard board) {
        this.board = board;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker == null || !(marker.getTag() instanceof PointLeftTopAndRightBottom)) {
            return false;
        }
        PointLeftTopAndRightBottom point = (PointLeftTopAndRightBottom) marker.getTag();
        board.lastCameraLatLng = point.latLng;
        board.selectedPoint = point;
        board.moveCameraToCenter(board.lastCameraLatLng);
        board.attachPoint(board.selectedPoint);
        return true;
    }
}
