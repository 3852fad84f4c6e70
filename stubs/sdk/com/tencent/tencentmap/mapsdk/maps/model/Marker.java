/*
 * Stand-in for the Tencent Map SDK's Marker: keeps its position, icon, texts, anchor, tag and
 * visibility; remove() takes it off the map that added it.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Marker {

    private final List<Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private final float anchorU;
    private final float anchorV;
    private final float zIndex;
    private Object tag;
    private boolean visible = true;
    private boolean infoWindowEnabled = true;
    private boolean infoWindowShown;

    /** Made by TencentMap.addMarker, which passes the list of markers on the map. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        position = options.position;
        icon = options.icon;
        title = options.title;
        snippet = options.snippet;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setInfoWindowEnable(boolean enabled) {
        infoWindowEnabled = enabled;
    }

    public void showInfoWindow() {
        infoWindowShown = infoWindowEnabled;
    }

    public void remove() {
        owner.remove(this);
    }
}
