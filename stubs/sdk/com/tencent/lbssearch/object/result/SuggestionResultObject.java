/*
 * Stand-in for the Tencent LBS search SDK's SuggestionResultObject: the places (data) and their
 * sub-places (sub_pois) of a WebService place suggestion answer.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResultObject extends BaseObject {

    public List<SuggestionData> data = new ArrayList<>();
    public List<SubPoi> sub_pois = new ArrayList<>();

    public SuggestionResultObject(JSONObject json) {
        JSONArray places = json.optJSONArray("data");
        for (int i = 0; places != null && i < places.length(); i++) {
            data.add(new SuggestionData(places.optJSONObject(i)));
        }
        JSONArray subPlaces = json.optJSONArray("sub_pois");
        for (int i = 0; subPlaces != null && i < subPlaces.length(); i++) {
            sub_pois.add(new SubPoi(subPlaces.optJSONObject(i)));
        }
    }

    public static class SuggestionData {
        private final JSONObject json;
        public String id;
        public String title;
        public String address;
        public String province;
        public String city;
        public String district;
        public String category;
        public int type;
        public LatLng latLng;

        SuggestionData(JSONObject json) {
            this.json = json;
            id = json.optString("id", null);
            title = json.optString("title", null);
            address = json.optString("address", null);
            province = json.optString("province", null);
            city = json.optString("city", null);
            district = json.optString("district", null);
            category = json.optString("category", null);
            type = json.optInt("type");
            latLng = location(json);
        }

        /** The place as the WebService sent it. */
        public JSONObject toJson() {
            return json;
        }
    }

    public static class SubPoi {
        public String parent_id;
        public String id;
        public String title;
        public String address;
        public String category;
        public String type;
        public LatLng latLng;

        SubPoi(JSONObject json) {
            parent_id = json.optString("parent_id", null);
            id = json.optString("id", null);
            title = json.optString("title", null);
            address = json.optString("address", null);
            category = json.optString("category", null);
            type = json.optString("type", null);
            latLng = location(json);
        }
    }

    static LatLng location(JSONObject json) {
        JSONObject location = json.optJSONObject("location");
        return location == null ? null : new LatLng(location.optDouble("lat"), location.optDouble("lng"));
    }
}
