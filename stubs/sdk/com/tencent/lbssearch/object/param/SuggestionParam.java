/*
 * Stand-in for the Tencent LBS search SDK's SuggestionParam: the query of the WebService's place
 * suggestion (/ws/place/v1/suggestion).
 */
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.TreeMap;

public class SuggestionParam {

    /** Search policies, with the WebService's policy values. */
    public enum Policy {
        TRIP_END("11");

        final String value;

        Policy(String value) {
            this.value = value;
        }
    }

    public enum AddressFormat {
        SHORT("short");

        final String value;

        AddressFormat(String value) {
            this.value = value;
        }
    }

    private final TreeMap<String, String> params = new TreeMap<>();

    public SuggestionParam(String keyword, String region) {
        params.put("keyword", keyword);
        params.put("region", region);
    }

    public SuggestionParam policy(Policy policy) {
        params.put("policy", policy.value);
        return this;
    }

    public SuggestionParam location(LatLng location) {
        params.put("location", location.latitude + "," + location.longitude);
        return this;
    }

    public SuggestionParam addressFormat(AddressFormat format) {
        params.put("address_format", format.value);
        return this;
    }

    public SuggestionParam pageSize(int pageSize) {
        params.put("page_size", String.valueOf(pageSize));
        return this;
    }

    public SuggestionParam pageIndex(int pageIndex) {
        params.put("page_index", String.valueOf(pageIndex));
        return this;
    }

    public SuggestionParam getSubPois(boolean subPois) {
        params.put("get_subpois", subPois ? "1" : "0");
        return this;
    }

    /** The query parameters, by name. */
    public TreeMap<String, String> buildParameters() {
        return new TreeMap<>(params);
    }
}
