/*
 * Stand-in for the Tencent Map SDK's Projection: Web-Mercator with 256-pixel tiles, 2^zoom of them
 * across the world, the camera target drawn at the map's centre point (TencentMap.centerX/Y).
 * It follows the camera as it moves.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public class Projection {

    private static final double TILE = 256;

    private final TencentMap map;

    Projection(TencentMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double scale = Math.pow(2, camera.zoom);
        double x = map.centerX() + (worldX(latLng.longitude) - worldX(camera.target.longitude)) * scale;
        double y = map.centerY() + (worldY(latLng.latitude) - worldY(camera.target.latitude)) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /** The camera showing bounds in the view less the margins, its centre at the margins' centre. */
    CameraPosition fit(LatLngBounds bounds, int left, int right, int top, int bottom) {
        double west = worldX(bounds.southwest.longitude), east = worldX(bounds.northeast.longitude);
        double north = worldY(bounds.northeast.latitude), south = worldY(bounds.southwest.latitude);
        double width = Math.max(1, map.width() - left - right);
        double height = Math.max(1, map.height() - top - bottom);
        double zoom = Math.min(Math.log(width / Math.max(east - west, 1e-9)),
                Math.log(height / Math.max(south - north, 1e-9))) / Math.log(2);
        zoom = map.clampZoom((float) zoom);
        double scale = Math.pow(2, zoom);
        // The bounds' centre goes to the centre of the rectangle left by the margins.
        double x = (west + east) / 2 + (map.centerX() - (left + width / 2)) / scale;
        double y = (north + south) / 2 + (map.centerY() - (top + height / 2)) / scale;
        return new CameraPosition(new LatLng(latitude(y), longitude(x)), (float) zoom);
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360 * TILE;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE;
    }

    private static double longitude(double worldX) {
        return worldX / TILE * 360 - 180;
    }

    private static double latitude(double worldY) {
        double n = Math.PI * (1 - 2 * worldY / TILE);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
