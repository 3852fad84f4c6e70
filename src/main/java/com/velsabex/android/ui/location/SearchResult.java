/*
 * Holds one place-search result. Only parentTitle, the parent flag and level can change after
 * construction, so a sub-location can later be linked to and labelled with its main place. Besides
 * plain getters it derives two display strings: an address prefixed with whichever of city and
 * district it lacks, and the distance shown in metres or kilometres.
 */
package com.velsabex.android.ui.location;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.Locale;

/**
 * 地点搜索结果
 * level 0 为主地点，level 1 为子地点（如出入口），子地点通过 parentId 关联主地点
 */
public class SearchResult {

    private final String id;
    private final String title;
    private final String address;
    private final String district;
    private final String city;
    private final String province;
    private final LatLng location;
    private final double distance; // 距当前位置（米）
    private final String category;
    private final int type;
    private final String parentId;
    /**
     * Not set by the constructor; stays null until setParentTitle is called.
     */
    private String parentTitle;
    private boolean parent;
    private int level;

    public SearchResult(String id, String title, String address, String district, String city, String province,
                        LatLng location, double distance, String category, int type, String parentId,
                        boolean parent, int level) {
        this.id = id;
        this.title = title;
        this.address = address;
        this.district = district;
        this.city = city;
        this.province = province;
        this.location = location;
        this.distance = distance;
        this.category = category;
        this.type = type;
        this.parentId = parentId;
        this.parent = parent;
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public LatLng getLocation() {
        return location;
    }

    public double getDistance() {
        return distance;
    }

    public String getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 完整地址：地址前补上其中没有的城市和区县，如 "福中三路" → "深圳市福田区福中三路"
     */
    public String getFullAddress() {
        // A null address is treated as empty, so the result is then just city followed by
        // district, e.g. "深圳市福田区".
        String base = address != null ? address : "";
        StringBuilder prefix = new StringBuilder();
        // City is checked before district, and each is added only when it is non-empty and not
        // already a substring of the address.
        for (String part : new String[]{city, district}) {
            if (part != null && !part.isEmpty() && !base.contains(part)) {
                prefix.append(part);
            }
        }
        return prefix + base;
    }

    /**
     * 距离显示：不足1公里显示米，否则显示保留一位小数的公里；距离未知时为空
     */
    public String getFormattedDistance() {
        // Zero or negative distance is taken to mean unknown and yields an empty string.
        if (distance <= 0) {
            return "";
        }
        if (distance < 1000) {
            // Below 1000 m the value is rounded to whole metres, e.g. 456.6 gives "457m"; 999.6
            // also rounds to "1000m" because the check happens before rounding.
            return String.format(Locale.getDefault(), "%dm", Math.round(distance));
        }
        // From 1000 m up it is divided by 1000 with one decimal, e.g. 1234 gives "1.2km"; the
        // default locale decides the decimal separator.
        return String.format(Locale.getDefault(), "%.1fkm", distance / 1000);
    }
}
