/*
 * Stand-in for the Tencent LBS search SDK's DrivingResultObject: the routes of a WebService driving
 * answer, each polyline decoded into points.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DrivingResultObject extends BaseObject {

    public Result result;

    public DrivingResultObject(JSONObject json) {
        JSONObject body = json.optJSONObject("result");
        if (body != null) {
            result = new Result(body);
        }
    }

    public static class Result {
        public List<Route> routes = new ArrayList<>();

        Result(JSONObject json) {
            JSONArray list = json.optJSONArray("routes");
            for (int i = 0; list != null && i < list.length(); i++) {
                routes.add(new Route(list.optJSONObject(i)));
            }
        }
    }

    public static class Route {
        /** Metres. */
        public float distance;
        /** Minutes. */
        public float duration;
        public List<LatLng> polyline = new ArrayList<>();

        Route(JSONObject json) {
            distance = (float) json.optDouble("distance", 0);
            duration = (float) json.optDouble("duration", 0);
            // The WebService compresses the line: the first pair is absolute, each later value is
            // the one two places before plus its delta in millionths of a degree.
            JSONArray values = json.optJSONArray("polyline");
            if (values == null) {
                return;
            }
            double[] coors = new double[values.length()];
            for (int i = 0; i < coors.length; i++) {
                coors[i] = values.optDouble(i);
                if (i >= 2) {
                    coors[i] = coors[i - 2] + coors[i] / 1000000;
                }
            }
            for (int i = 0; i + 1 < coors.length; i += 2) {
                polyline.add(new LatLng(coors[i], coors[i + 1]));
            }
        }
    }
}
