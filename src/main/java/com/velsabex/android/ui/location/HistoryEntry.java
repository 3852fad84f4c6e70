/*
 * Immutable search-history record holding a place title, address and nullable coordinates;
 * toString renders it as title(address).
 */
package com.velsabex.android.ui.location;

/**
 * 搜索历史记录项：地点名称、地址，以及坐标（旧格式的历史没有坐标，为 null）
 */
public class HistoryEntry {

    public final String title;
    public final String address;
    public final Double lat;
    public final Double lng;

    public HistoryEntry(String title, String address, Double lat, Double lng) {
        this.title = title;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public String toString() {
        return title + "(" + address + ")";
    }
}
