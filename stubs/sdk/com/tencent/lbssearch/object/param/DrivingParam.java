/*
 * Stand-in for the Tencent LBS search SDK's DrivingParam: the query of the WebService's driving
 * route (/ws/direction/v1/driving/).
 */
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.TreeMap;

public class DrivingParam {

    /** Road the start is on, with the WebService's road_type values. */
    public enum RoadType {
        ON_MAIN_ROAD("3");

        final String value;

        RoadType(String value) {
            this.value = value;
        }
    }

    private final TreeMap<String, String> params = new TreeMap<>();

    public DrivingParam(LatLng from, LatLng to) {
        params.put("from", from.latitude + "," + from.longitude);
        params.put("to", to.latitude + "," + to.longitude);
    }

    public DrivingParam roadType(RoadType roadType) {
        params.put("road_type", roadType.value);
        return this;
    }

    /** Heading at the start, degrees clockwise from north. */
    public DrivingParam heading(int heading) {
        params.put("heading", String.valueOf(heading));
        return this;
    }

    /** Accuracy of the start, in metres. */
    public DrivingParam accuracy(int accuracy) {
        params.put("accuracy", String.valueOf(accuracy));
        return this;
    }

    /** 1 asks for several route plans. */
    public DrivingParam setMultRoute(int multRoute) {
        params.put("get_mp", String.valueOf(multRoute));
        return this;
    }

    /** The query parameters, by name. */
    public TreeMap<String, String> buildParameters() {
        return new TreeMap<>(params);
    }
}
