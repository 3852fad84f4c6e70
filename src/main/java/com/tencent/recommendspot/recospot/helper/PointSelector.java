/*
 * Static helpers for choosing a boarding point. Some pick the nearest candidate, either by its
 * reported distance or by geographic distance to a target, and return it only if it passes a
 * configured absorb threshold. Others merge and flatten hit fence lists, test whether a point lies
 * within a square box, and parse a polyline string into LatLng values. None of the methods keep
 * state. collectHitData builds the nested list that nearestIndex scans, and the index nearestIndex
 * returns refers to that list's outer level.
 */
package com.tencent.recommendspot.recospot.helper;

import com.tencent.recommendspot.TMMRecommendedBoardManager;
import com.tencent.recommendspot.recospot.bean.PointLeftTopAndRightBottom;
import com.tencent.recommendspot.recospot.bean.TMMTraHubBean;
import com.tencent.recommendspot.util.GeoUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PointSelector {

    /**
     * Returns the index of the inner list that holds the smallest distance over all hubs, not the
     * position of the hub itself. Only a strictly smaller distance replaces the minimum, so on a
     * tie the earlier list wins. Example: [[50, 30], [40]] gives 0, since 30 is the minimum and
     * sits in list 0. An empty outer list, or one whose inner lists are all empty, also gives 0.
     */
    public static int nearestIndex(List<List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean.HitTraHubBean>> collectionHubs) {
        int idx = 0;
        int nearestIdx = 0;
        // -1 means no hub has been seen yet, so the first hub always sets the minimum.
        int min = -1;
        for (List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean.HitTraHubBean> hitTraHubBeans : collectionHubs) {
            for (TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean.HitTraHubBean hitTraHubBean : hitTraHubBeans) {
                if (min == -1) {
                    min = hitTraHubBean.getDistance();
                    nearestIdx = idx;
                } else if (hitTraHubBean.getDistance() < min) {
                    min = hitTraHubBean.getDistance();
                    nearestIdx = idx;
                }
            }
            idx++;
        }
        return nearestIdx;
    }

    /**
     * @param overlapPoints 所有候选点
     * @param options       配置
     */
    public static PointLeftTopAndRightBottom nearestPoint(List<PointLeftTopAndRightBottom> overlapPoints, TMMRecommendedBoardManager.TMMRecommendedBoardManagerConfig options) {
        // Only candidates whose isOverlap is false are ranked, and the first one with the smallest
        // getDistance() is kept. Example: non-overlapping distances 120 and 80 with an absorb
        // threshold of 100 return the 80 candidate. With a threshold of 80 the result is null,
        // because the distance must be strictly below the threshold. If the list is empty or every
        // candidate overlaps, min stays -1 and the result is null.
        int nearestIdx = 0;
        int min = -1;
        int idx = 0;
        for (PointLeftTopAndRightBottom pointLeftTopAndRightBottom : overlapPoints) {
            if(!pointLeftTopAndRightBottom.isOverlap) {
                int distance = pointLeftTopAndRightBottom.getDistance();
                if (min == -1) {
                    min = distance;
                    nearestIdx = idx;
                } else if (distance < min) {
                    min = distance;
                    nearestIdx = idx;
                }
            }
            idx++;
        }
        // The null-config branch must come first, so getAbsorbThreshHold() is only called on a
        // non-null config. When min is -1, the && in the second test stops before that call.
        if (min != -1 && options == null) {
            return overlapPoints.get(nearestIdx);
        } else if (min != -1 && min < options.getAbsorbThreshHold()) {
            return overlapPoints.get(nearestIdx);
        }
        return null;
    }

    /**
     * @param overlapPoints 所有候选点
     * @param latLng        目标点
     * @param options       配置
     */
    public static PointLeftTopAndRightBottom nearestPointByLatLng(List<PointLeftTopAndRightBottom> overlapPoints, LatLng latLng, TMMRecommendedBoardManager.TMMRecommendedBoardManagerConfig options) {
        // Same selection as nearestPoint, but candidates are ranked by GeoUtil.distance from
        // latLng to each candidate's latLng, a double. That distance is compared against the same
        // absorb threshold.
        int nearestIdx = 0;
        double min = -1;
        int idx = 0;
        for (PointLeftTopAndRightBottom pointLeftTopAndRightBottom : overlapPoints) {
            if (!pointLeftTopAndRightBottom.isOverlap) {
                double distance = GeoUtil.distance(latLng, pointLeftTopAndRightBottom.latLng);
                if (min == -1) {
                    min = distance;
                    nearestIdx = idx;
                } else if (distance < min) {
                    min = distance;
                    nearestIdx = idx;
                }
            }
            idx++;
        }
        if (min != -1 && options == null) {
            return overlapPoints.get(nearestIdx);
        } else if (min != -1 && min < options.getAbsorbThreshHold()) {
            return overlapPoints.get(nearestIdx);
        }
        return null;
    }

    /**
     * Changes and returns the first list itself. Each fence of the second list is appended when
     * indexOf does not find it, so matching follows the fence's equals. Duplicates already present
     * in the first list stay. Returns null if either list is null.
     */
    public static List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean> mergeFences(List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean> hitSubFenceBean1, List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean> hitSubFenceBean2) {
        if (hitSubFenceBean1 == null || hitSubFenceBean2 == null) {
            return null;
        }
        for (TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean traObjBean : hitSubFenceBean2) {
            if (hitSubFenceBean1.indexOf(traObjBean) == -1) {
                hitSubFenceBean1.add(traObjBean);
            }
        }
        return hitSubFenceBean1;
    }

    /**
     * Tests a square box, not a circle: both the latitude difference and the longitude difference
     * must be at most gap. Example: gap 0.001 with differences of 0.0005 and 0.0009 gives true. A
     * longitude difference of 0.002 gives false.
     */
    public static boolean isWithin(PointLeftTopAndRightBottom pointLeftTopAndRightBottom, LatLng latLng, double gap) {
        if (latLng == null || pointLeftTopAndRightBottom == null) {
            return false;
        }
        return Math.abs(latLng.getLatitude() - pointLeftTopAndRightBottom.latLng.getLatitude()) <= gap && Math.abs(latLng.getLongitude() - pointLeftTopAndRightBottom.latLng.getLongitude()) <= gap;
    }

    /**
     * Expects "lat,lng;lat,lng;…". For example, "39.9,116.4;39.8,116.3" gives two LatLng values. A
     * string with no ';', which includes a single point, gives null. A pair that is not two
     * numbers throws.
     */
    public static LatLng[] parseLatLngs(String polyline) {
        if (polyline != null && polyline.contains(";")) {
            String[] s = polyline.split(";");
            LatLng[] latLngs = new LatLng[s.length];
            for (int i = 0; i < s.length; i++) {
                String[] s1 = s[i].split(",");
                LatLng latLng = new LatLng(Double.parseDouble(s1[0]), Double.parseDouble(s1[1]));
                latLngs[i] = latLng;
            }
            return latLngs;
        }
        return null;
    }

    /**
     * Adds one inner list per fence, in fence order, holding whatever getData() returns for that
     * fence. A null input gives null.
     */
    public static List<List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean.HitTraHubBean>> collectHitData(List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean> hitSubFences) {
        if (hitSubFences != null) {
            List<List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean.HitTraHubBean>> hitTraHubs = new ArrayList<>();
            for (TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean hitSubFence : hitSubFences) {
                hitTraHubs.add(hitSubFence.getData());
            }
            return hitTraHubs;
        }
        return null;
    }
}
