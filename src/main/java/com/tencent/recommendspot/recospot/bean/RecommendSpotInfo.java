/*
 * Carries one recommended pickup spot that a position was attached to. It holds an attach flag, a
 * map LatLng and a title, all set through setters, and only the title can be read back.
 */
package com.tencent.recommendspot.recospot.bean;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 吸附到的推荐上车点，交给 TMMRecommendSpotListener.onAttachRecommendSpot。
 */
public class RecommendSpotInfo {

    private boolean attach;
    private LatLng latLng;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setAttach(boolean attach) {
        this.attach = attach;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
