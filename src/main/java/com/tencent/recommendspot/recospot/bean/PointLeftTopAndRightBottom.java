/*
 * Holds one laid-out label for a boarding spot. It stores the label's screen rectangle as two
 * corner points, its order index, title and coordinates, the marker anchor fractions, the spot's
 * distance and score, and a flag that is set when collision handling hides the label. Equality
 * compares only the title and the exact latitude and longitude, so two entries with different
 * rectangles or scores can still be equal.
 */
package com.tencent.recommendspot.recospot.bean;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class PointLeftTopAndRightBottom {

    /**
     * Corners are in screen pixels, and the layouter builds its collision rectangle from them.
     */
    public  Point leftTop;
    public  Point rightBottom;
    public int   index;
    public String title;
    public LatLng latLng; // 上车点经纬度
    public boolean isOverlap;

    /**
     * Anchor fractions stay 0 until the chained setters are called after construction.
     */
    private float anchorX;
    private float anchorY;
    private int   distance;
    private double score;

    public PointLeftTopAndRightBottom(Point leftTop, Point rightBottom, int index, String title, LatLng latLng, int distance, double score) {
        this.leftTop = leftTop;
        this.rightBottom = rightBottom;
        this.index = index;
        this.title = title;
        this.latLng = latLng;
        this.distance = distance;
        this.score = score;
    }

    public float getAnchorX() {
        return anchorX;
    }

    /**
     * Returns this, so the constructor call can be chained with both anchor setters.
     */
    public PointLeftTopAndRightBottom setAnchorX(float anchorX) {
        this.anchorX = anchorX;
        return this;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public PointLeftTopAndRightBottom setAnchorY(float anchorY) {
        this.anchorY = anchorY;
        return this;
    }

    public int getDistance() {
        return distance;
    }

    public double getScore() {
        return score;
    }

    /**
     * 自定义equals, 判断是否同一个点
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof PointLeftTopAndRightBottom))
            return false;
        PointLeftTopAndRightBottom other = (PointLeftTopAndRightBottom)obj;
        String otherTitle = other.title;
        // A null title on either side makes the entries unequal, even when the other fields are
        // identical.
        if(otherTitle == null || title == null || !title.equals(otherTitle))
            return false;
        LatLng location = other.latLng;
        if(location == null || latLng == null || location.getLatitude() != latLng.getLatitude() || location.getLongitude() != latLng.getLongitude())
            return false;
        return true;
    }

    /**
     * Sets the public flag of the same name, which the layouter also writes directly.
     */
    public void isOverlap(boolean isOverlap) {
        this.isOverlap = isOverlap;
    }

}
