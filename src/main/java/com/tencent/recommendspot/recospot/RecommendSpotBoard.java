/*
 * Draws recommended pickup-point markers and transit-hub polygons on a map, and snaps the camera
 * to a chosen point. The data manager calls back with pickup-point results, hub hit results and
 * sub-hub details. Each successful callback clears the previous markers, lays the new points out
 * through a collision layouter, draws them, animates the camera to one selected point and reports
 * it through the spot listener. The host feeds onCameraChanged after each camera move; it either
 * recognises arrival at the selected point or snaps again. The callbacks share points, markers,
 * selectedPoint, lastCameraLatLng and the hit and picked sub-fence lists.
 */
package com.tencent.recommendspot.recospot;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.recommendspot.R;
import com.tencent.recommendspot.TMMRBDataManager;
import com.tencent.recommendspot.TMMRecommendedBoardManager;
import com.tencent.recommendspot.constant.TMMAbsorbedFailedReason;
import com.tencent.recommendspot.recospot.bean.PointLeftTopAndRightBottom;
import com.tencent.recommendspot.recospot.bean.RecommendSpotInfo;
import com.tencent.recommendspot.recospot.bean.TMMRecommendSpotBean;
import com.tencent.recommendspot.recospot.bean.TMMSubTraHubBean;
import com.tencent.recommendspot.recospot.bean.TMMTraHubBean;
import com.tencent.recommendspot.recospot.bean.TMMTraHubModel;
import com.tencent.recommendspot.ui.StrokeTextView;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class RecommendSpotBoard implements TMMRBDataManager.TMMRecommendedBoardListener,
        TMMRBDataManager.InnerTraHubListener, TMMRBDataManager.TMMSubHubListener {
    /**
     * Only the most recently inflated label view is kept; each createPointView call overwrites it.
     */
    private View lastInflatedView;
    protected TencentMap map;
    /**
     * Created lazily in addPointMarker and emptied by clearMarkers after each marker is removed
     * from the map.
     */
    private ArrayList<Marker> markers;
    /**
     * At most one polygon is kept; drawHubPolygon removes the old one before adding a new one.
     */
    private Polygon trafficHubPolygon; // 地铁枢纽多边形
    /**
     * Points of the current result, refilled in place with clear and addAll; entries flagged as
     * overlapping stay here even though they get no marker.
     */
    private List<PointLeftTopAndRightBottom> points = new ArrayList<>();
    private TMMRecommendedBoardManager.TMMUIStyle uiStyle;
    private TMMRecommendedBoardManager.TMMRecommendedBoardManagerConfig boardConfig;
    private TMMRBDataManager.TMMRecommendSpotListener recommendSpotListener;
    TMMRecommendedBoardManager.TMMPointAnimaListener pointAnimaListener;
    /**
     * Tolerance handed to PointSelector.isWithin in onCameraChanged to decide that the camera has
     * reached selectedPoint.
     */
    private double absorbDistance = 3e-6; // 地标吸附最短距离
    /**
     * Reference position for choosing the nearest point; set from each new camera target and by
     * marker taps.
     */
    LatLng lastCameraLatLng;
    PointLeftTopAndRightBottom selectedPoint;
    /**
     * Set by moveCameraTo and moveCameraToCenter and cleared in onCameraChanged once the camera is
     * within absorbDistance of selectedPoint, so that arrival ends the move instead of starting a
     * new snap.
     */
    private boolean animatingToPoint;
    /**
     * Stays null until the first onRecommendspotSuc creates an OverlapLayouter; until then
     * attachHitTraHubs and onSubHubSuc lay out and draw no points.
     */
    private com.tencent.recommendspot.recospot.collide.PointLayouter collisionFilter;
    /**
     * Sub-fences gathered across hub responses through PointSelector.mergeFences; findHitSubFences
     * and onSubHubSuc search this list.
     */
    List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean> hitSubFences = new ArrayList<>();
    /**
     * Sub-fences from the latest response or selection; attachHitTraHubs uses the same index on
     * this list as on the list built from it by collectHitData.
     */
    List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean> pickedSubFences = new ArrayList<>();
    /**
     * Whether the last hub response was a hit; a change from true to a miss triggers
     * onMovedOutTraHub.
     */
    private boolean hubActive = false;
    String hubName;
    String hubPolygonText;
    List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.SubFenceBean> subFences;
    /**
     * Name of the sub-fence whose polygon is drawn; selectSubFenceAt re-selects only a fence with
     * this exact name.
     */
    private String selectedSubFenceName;
    private Context context;
    RippleAnimatorListener rippleListener;

    /**
     * With a null map only the context is stored: boardConfig and pointAnimaListener stay unset
     * and no marker click listener is registered.
     */
    public RecommendSpotBoard(Context context, TencentMap map, TMMRecommendedBoardManager.TMMRecommendedBoardManagerConfig managerConfig,
                              TMMRecommendedBoardManager.TMMPointAnimaListener pointAnimaListener) {
        this.context = context;
        if (map == null)
            return;
        this.map = map;
        boardConfig = managerConfig;
        this.pointAnimaListener = pointAnimaListener;
        setMarkerClickListener();
    }

    /**
     * 创建接驾点View
     *
     * @param title 接驾点名称
     */
    private View createPointView(String title, int directionType) {
        // Inflated with no parent, because the view is only rendered into a marker bitmap by
        // addPointMarker and never attached to a hierarchy.
        lastInflatedView = LayoutInflater.from(context).inflate(R.layout.tmm_recommend_spot_layout, null);
        StrokeTextView textView = lastInflatedView.findViewById(R.id.tv_rs_title_txt);
        textView.setTitle(title);
        // The style comes from setUiStyle and is passed on as it is at this moment.
        textView.setUiStyle(uiStyle);
        textView.setDirectionType(directionType);
        textView.refresh();
        return lastInflatedView;
    }

    /**
     * 构造接驾点Marker
     *
     * @param view            接驾点view
     * @param recommendPoints 接驾点位置
     */
    private void addPointMarker(View view, PointLeftTopAndRightBottom recommendPoints) {
        // The icon is a snapshot of the view, and the anchor is taken from the point's own anchor
        // values.
        Marker spotMarker = map.addMarker(new MarkerOptions(recommendPoints.latLng)
                .icon(BitmapDescriptorFactory.fromView(view))
                .anchor(recommendPoints.getAnchorX(), recommendPoints.getAnchorY()));
        // If the map returns no marker, the point stays in points but is not tracked for removal.
        if (spotMarker == null) {
            return;
        }
        spotMarker.setInfoWindowEnable(false);
        // The tag carries the point so MarkerClickHandler can recover it when the marker is
        // tapped.
        spotMarker.setTag(recommendPoints);
        if (markers == null) {
            markers = new ArrayList<>();
        }
        this.markers.add(spotMarker);
    }

    private void drawHubPolygon(String polygonText) {
        // No polygon is drawn when the text cannot be parsed or no style is set, since the fill
        // and stroke come from uiStyle; a previous polygon then stays.
        LatLng[] latLngs = com.tencent.recommendspot.recospot.helper.PointSelector.parseLatLngs(polygonText);
        if (latLngs == null || uiStyle == null) {
            return;
        }
        if (trafficHubPolygon != null) {
            trafficHubPolygon.remove();
        }
        trafficHubPolygon = map.addPolygon(new PolygonOptions()
                .add(latLngs)
                .fillColor(uiStyle.getTraHubColor())
                .strokeColor(uiStyle.getTraHubEdgeColor())
                .strokeWidth(uiStyle.getTraHubEdgeWidth()));
    }

    private void showPointMarkers(List<PointLeftTopAndRightBottom> pointMarkers) {
        if (pointMarkers != null) {
            for (PointLeftTopAndRightBottom point : pointMarkers) {
                // Points marked isOverlap by the layouter or lacking a title get no marker.
                if (!point.isOverlap && point.title != null) {
                    // Label direction alternates by index parity: indexes 0, 2 and 4 get type 0,
                    // and indexes 1 and 3 get type 1.
                    int directionType = (point.index % 2 == 0 ? 0 : 1);
                    View pointView = createPointView(point.title, directionType);
                    addPointMarker(pointView, point);
                }
            }
        }
    }

    private void moveCameraTo(LatLng latLng) {
        // The flag is raised before the animation starts, so onCameraChanged can recognise arrival
        // at selectedPoint.
        animatingToPoint = true;
        map.animateCamera(CameraUpdateFactory.newLatLng(latLng), new MarkerAnimCallback(this));
    }

    /**
     * A hit requires hit_hub_of_traffic == 1 plus one of: detail data missing, hit_sub_fence null,
     * or hit_sub_fence non-empty. For example, a flag of 1 with an empty hit_sub_fence list counts
     * as a miss.
     */
    private boolean isHitTraHub(TMMTraHubBean body) {
        // hit = true 表示命中了枢纽区域
        return body != null && body.getData() != null && body.getData().getDetail() != null
                && 1 == body.getData().getDetail().getHit_hub_of_traffic()
                && (body.getData().getDetail().getData() == null // 如果 data 为空，那么也算作命中
                || body.getData().getDetail().getData().getHit_sub_fence() == null // 如果命中子区域为空，也算作命中
                || body.getData().getDetail().getData().getHit_sub_fence().size() != 0); // 如果命中子区域大小不为0，也算命中
    }

    /**
     * Reports the point as attached, with its position and title; nothing is sent for a null point
     * or when no spot listener is set.
     */
    public void attachPoint(PointLeftTopAndRightBottom point) {
        if (point != null) {
            RecommendSpotInfo recommendSpotInfo = new RecommendSpotInfo();
            recommendSpotInfo.setAttach(true);
            recommendSpotInfo.setLatLng(point.latLng);
            recommendSpotInfo.setTitle(point.title);
            if (null != recommendSpotListener) {
                recommendSpotListener.onAttachRecommendSpot(recommendSpotInfo);
            }
        }
    }

    /**
     * Unlike moveCameraTo, passes TMMRecommendedBoardManager.defaultDistance to animateCamera and
     * uses a callback that does nothing, so no marker or ripple animation follows.
     */
    final void moveCameraToCenter(LatLng pos) {
        animatingToPoint = true;
        map.animateCamera(CameraUpdateFactory.newLatLng(pos),
                TMMRecommendedBoardManager.defaultDistance, new NoopCameraCallback(this));
    }

    /**
     * For each stored sub-fence, adds a temporary polygon to the map, asks it whether it contains
     * the target, then removes it. Returns null when nothing is stored or when a null entry is
     * met, and an empty list when no fence contains the target.
     */
    private ArrayList<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean> findHitSubFences(LatLng targetCenter) {
        if (hitSubFences == null) {
            return null;
        }
        if (hitSubFences == null || hitSubFences.size() == 0) {
            return null;
        }
        ArrayList<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean> result = new ArrayList<>();
        for (TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean hubChildFenceBean : hitSubFences) {
            if (hubChildFenceBean == null) {
                return null;
            }
            LatLng[] latLngs = com.tencent.recommendspot.recospot.helper.PointSelector.parseLatLngs(hubChildFenceBean.getPolygon()); // 解析子区域多边形的坐标
            if (latLngs == null) {
                // Fences whose polygon text cannot be parsed are skipped rather than ending the
                // search.
                continue;
            }
            Polygon polygon = map.addPolygon(new PolygonOptions().add(latLngs).fillColor(0xFFFFFF)); // 加入一个多边形在地图上
            if (polygon.contains(targetCenter))
                result.add(hubChildFenceBean);
            polygon.remove(); // 去除该多边形，本方法的作用仅是判断是否包含在内
        }
        return result;
    }

    private void setMarkerClickListener() {
        map.setOnMarkerClickListener(new com.tencent.recommendspot.recospot.MarkerClickHandler(this));
    }

    /**
     * Returns null when there are no points or absorption is disabled in the config; otherwise
     * returns the point PointSelector picks relative to lastCameraLatLng.
     */
    private PointLeftTopAndRightBottom absorbPoint() {
        if (points.size() == 0) {
            return null;
        }
        if (boardConfig.isAbsorbed()) {
            return com.tencent.recommendspot.recospot.helper.PointSelector.nearestPointByLatLng(points, lastCameraLatLng, boardConfig);
        }
        return null;
    }

    /**
     * Every data callback checks this first, so results arriving after the map is gone change
     * nothing.
     */
    final boolean isMapDestroyed() {
        return map == null || map.isDestroyed();
    }

    private void stopPointAnimation() {
        if (pointAnimaListener != null) {
            pointAnimaListener.stopLoadingAnima();
        }
    }

    /**
     * Lets the host report a zoom-level failure through the same listener the board uses.
     */
    public void notifyAttachFailed() {
        if (null != recommendSpotListener) {
            recommendSpotListener.attachedRecommendSpotFailed(TMMAbsorbedFailedReason.REASON_MAP_ZOOM_LEVEL);
        }
    }

    @Override
    public void onTraHubFail(int errorCode, String status) {
        // Markers are cleared on failure, but the request failure is only reported when hub
        // display is enabled in the config.
        if (isMapDestroyed() || !boardConfig.getIsOpen()) {
            return;
        }
        clearMarkers();
        stopPointAnimation(); // 关闭地标的加载动画
        if (boardConfig != null && boardConfig.isTraHubVisiable()) {
            if (null != recommendSpotListener) {
                recommendSpotListener.attachedRecommendSpotFailed(TMMAbsorbedFailedReason.REASON_QEQUEST_FAIL);
            }
        }
    }

    public void setRecommendSpotListener(TMMRBDataManager.TMMRecommendSpotListener listener) {
        this.recommendSpotListener = listener;
    }

    public void setPointAnimaListener(TMMRecommendedBoardManager.TMMPointAnimaListener listener) {
        this.pointAnimaListener = listener;
    }

    public void setBoardConfig(TMMRecommendedBoardManager.TMMRecommendedBoardManagerConfig managerConfig) {
        this.boardConfig = managerConfig;
    }

    public void setUiStyle(TMMRecommendedBoardManager.TMMUIStyle uiStyle) {
        this.uiStyle = uiStyle;
    }

    @Override
    public void onTraHubSuccess(TMMTraHubBean data) {
        // A miss resets all hub state; a hit stores the hub data and hands the picked sub-fences
        // to attachHitTraHubs.
        if (isMapDestroyed() || !boardConfig.getIsOpen()) {
            return;
        }
        clearMarkers();
        stopPointAnimation();
        if (!isHitTraHub(data)) {
            removeHubPolygon(); // 没有命中则清除多边形
            // For example, with a minimum zoom of 15 and a current zoom of 13,
            // REASON_MAP_ZOOM_LEVEL is reported; markers were already cleared either way.
            if (boardConfig.getMinMapZoomLevel() > TMMRecommendedBoardManager.currentZoom) {
                if (null != recommendSpotListener) {
                    recommendSpotListener.attachedRecommendSpotFailed(TMMAbsorbedFailedReason.REASON_MAP_ZOOM_LEVEL);
                }
            }
            // Checking hubActive first makes onMovedOutTraHub fire once per exit, not on every
            // miss.
            if (hubActive) {
                if (null != recommendSpotListener) {
                    recommendSpotListener.onMovedOutTraHub();
                }
            }
            hubActive = false;
            if (pickedSubFences.size() != 0)
                pickedSubFences.clear();
            if (hitSubFences.size() != 0)
                hitSubFences.clear();
            if(subFences!=null){
                subFences.clear();
                subFences = null;
            }
            hubName = null;
            hubPolygonText = null;
            return;
        } else { // 命中枢纽
            // A hit can carry no detail data (see isHitTraHub); name, polygon and sub-fences then
            // become null.
            boolean hasHubData = data.getData().getDetail().getData() != null;
            hubName = hasHubData ? data.getData().getDetail().getData().getName() : null; // 枢纽名
            hubPolygonText = hasHubData ? data.getData().getDetail().getData().getPolygon() : null; // 枢纽多边形
            pickedSubFences.clear(); // 清除命中的子区域
            if (hasHubData && data.getData().getDetail().getData().getHit_sub_fence() != null) {
                pickedSubFences.addAll(data.getData().getDetail().getData().getHit_sub_fence()); // 加入本次命中的子区域
            }
            // The merged result replaces hitSubFences, so fences from earlier hits stay searchable
            // by findHitSubFences.
            hitSubFences = com.tencent.recommendspot.recospot.helper.PointSelector.mergeFences(hitSubFences, pickedSubFences); // 合并已命中的子区域
            hubActive = true; // 地铁枢纽启用
            subFences = hasHubData ? data.getData().getDetail().getData().getSub_fence() : null;

            // 展示命中子区域的接驾点
            attachHitTraHubs(com.tencent.recommendspot.recospot.helper.PointSelector.collectHitData(pickedSubFences));

        }
    }

    @Override
    public void onTraHubModel(TMMTraHubModel traHubModel) {
        if (!isMapDestroyed()) {
            boardConfig.getIsOpen();
        }
    }

    /**
     * Picks the group at PointSelector.nearestIndex, draws the matching sub-fence polygon, lays
     * out and shows its points, snaps to the point nearest lastCameraLatLng, and reports the hub
     * to the listener. Points are drawn only once collisionFilter exists.
     */
    public void attachHitTraHubs(List<List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean.HitTraHubBean>> hubDataList) {
        if (isMapDestroyed() || !boardConfig.getIsOpen()) {
            return;
        }
        if (hubDataList == null) {
            return;
        }
        int nearestIndex = com.tencent.recommendspot.recospot.helper.PointSelector.nearestIndex(hubDataList); // 最近的 hubData 索引
        // An index at or past the end of the list means there is no group to show, so nothing is
        // changed.
        if (nearestIndex >= hubDataList.size()) {
            return;
        }
        List<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean.HitTraHubBean> hubData = hubDataList.get(nearestIndex);
        // The hub polygon is removed even when no sub-fence polygon replaces it below.
        removeHubPolygon(); // 清除枢纽多边形
        TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean detailData = null;
        // 取出对应的命中子区域
        if (pickedSubFences.size() != 0 && pickedSubFences.size() > nearestIndex) {
            detailData = pickedSubFences.get(nearestIndex);
            drawHubPolygon(detailData.getPolygon()); // 绘制子区域多边形
            selectedSubFenceName = detailData.getName();
        }
        if (collisionFilter != null) {
            if (points.size() != 0)
                points.clear();
            points.addAll(collisionFilter.layout(com.tencent.recommendspot.recospot.helper.BoardingPointConverter.toBoardingPoints(hubData)));
            showPointMarkers(points); // 绘制全部接驾地标
            // Unlike absorbPoint, no config is passed, so this selection runs even when absorption
            // is disabled.
            selectedPoint = com.tencent.recommendspot.recospot.helper.PointSelector.nearestPointByLatLng(points, lastCameraLatLng, null);
            if (selectedPoint != null) {
                moveCameraTo(new LatLng(selectedPoint.latLng));
                attachPoint(selectedPoint);
            }
            // Moving the chosen fence to index 0 puts it first in the hit_sub_fence list handed to
            // onMovedInTraHub.
            if (detailData != null) {
                pickedSubFences.remove(detailData);
                pickedSubFences.add(0, detailData);
            }
            hubActive = true;
            if (null != recommendSpotListener) {
                TMMTraHubBean.TraObjBean.DetailBean.TraHubBean hubModel = new TMMTraHubBean.TraObjBean.DetailBean.TraHubBean();
                hubModel.setName(hubName);
                hubModel.setPolygon(hubPolygonText);
                hubModel.setHit_sub_fence(pickedSubFences);
                hubModel.setSub_fence(subFences);
                recommendSpotListener.onMovedInTraHub(hubModel); // 枢纽数据
            }
        }
    }

    /**
     * 移图完成
     * 地图中心点变化之后判断是否要显示接驾Marker
     *
     * @param position 最新的地图中心点
     */
    public boolean onCameraChanged(CameraPosition position) {
        // Only an exactly identical target is skipped; any change in latitude or longitude
        // continues below.
        if (lastCameraLatLng != null && lastCameraLatLng.getLatitude() == position.target.getLatitude()
                && lastCameraLatLng.getLongitude() == position.target.getLongitude()) {
            return true;
        }
        lastCameraLatLng = new LatLng(position.target.latitude, position.target.longitude);
        // Reaching the snapped point ends the move here, so it does not snap again from the same
        // spot.
        if (animatingToPoint && com.tencent.recommendspot.recospot.helper.PointSelector.isWithin(selectedPoint, lastCameraLatLng, absorbDistance)) {
            animatingToPoint = false; // 已到达吸附点
            return true;
        } else if (boardConfig.isAbsorbed()) {
            selectedPoint = absorbPoint();
            if (selectedPoint != null) {
                moveCameraTo(selectedPoint.latLng);
                attachPoint(selectedPoint);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false only when a containing sub-fence matches selectedSubFenceName and is redrawn.
     * When no fence contains the point, nothing changes and it returns true. When fences contain
     * it but none match by name, markers and picked fences are still cleared before returning
     * true.
     */
    public boolean selectSubFenceAt(LatLng latLng) {
        ArrayList<TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean> subFences = findHitSubFences(latLng); // 查询命中的子接驾地标
        if (subFences == null || subFences.size() == 0)
            return true;
        clearMarkers();
        pickedSubFences.clear();
        for (TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean childFenceBean : subFences) {
            if (childFenceBean.getName().equals(selectedSubFenceName)) {
                pickedSubFences.add(childFenceBean);
                attachHitTraHubs(com.tencent.recommendspot.recospot.helper.PointSelector.collectHitData(pickedSubFences)); // 通过该子接驾地标集合来收集一些数据
                return false;
            }
        }
        return true;
    }

    /**
     * Also drops the spot listener, so later callbacks report nothing until
     * setRecommendSpotListener is called again. hubActive, selectedSubFenceName and
     * collisionFilter keep their values.
     */
    public void clearAll() {
        removeHubPolygon();
        clearMarkers();
        clearListener();
        hubName = null;
        hubPolygonText = null;
        if (points != null) {
            points.clear();
        }
        if (hitSubFences != null) {
            hitSubFences.clear();
        }
        if (pickedSubFences != null) {
            pickedSubFences.clear();
        }
        if (rippleListener != null) {
            rippleListener = null;
        }
        if(subFences!=null){
            subFences.clear();
            subFences=null;
        }
    }

    public LatLng getLastCameraLatLng() {
        return lastCameraLatLng;
    }

    /**
     * Calling this with no polygon present just leaves the field null.
     */
    public void removeHubPolygon() {
        if (trafficHubPolygon != null) {
            trafficHubPolygon.remove();
        }
        trafficHubPolygon = null;
    }

    public void clearListener() {
        recommendSpotListener = null;
    }

    /**
     * Marker overlays are removed only while the map is alive, but points and selectedPoint are
     * reset either way.
     */
    public void clearMarkers() {
        if (markers != null && map != null && !map.isDestroyed()) {
            for (Marker marker : markers) {
                marker.remove(); // 去除地图上的地标marker覆盖物
            }
            markers.clear();
        }
        if (points != null && points.size() != 0) {
            points.clear();
        }
        selectedPoint = null;
    }

    @Override
    public void onRecommendspotFail(int errorCode, String status) {
        if (isMapDestroyed() || !boardConfig.getIsOpen()) {
            return;
        }
        clearMarkers(); // 清除全部地标
        removeHubPolygon(); // 清除地铁枢纽区域
        stopPointAnimation(); // 停止地标动画
        // Dropping the stored sub-fences leaves findHitSubFences nothing to search until the next
        // hub hit.
        if (hitSubFences.size() != 0) {
            hitSubFences.clear(); // 清除地铁枢纽区域存储的可选接驾地标
        }
        if (null != recommendSpotListener) {
            recommendSpotListener.attachedRecommendSpotFailed(TMMAbsorbedFailedReason.REASON_QEQUEST_FAIL);
        }
    }

    @Override
    public void onRecommendspotSuc(List<TMMRecommendSpotBean.BoardingPointBean> boardingPointsBeans) {
        if (isMapDestroyed() || !boardConfig.getIsOpen()) {
            return;
        }
        clearMarkers(); // 清除全部地标
        removeHubPolygon(); // 清除地铁枢纽区域
        stopPointAnimation(); // 停止地标动画
        trafficHubPolygon = null;
        if (hitSubFences.size() != 0) {
            hitSubFences.clear(); // 清除地铁枢纽区域存储的可选接驾地标
        }
        if (collisionFilter == null) { // 处理地标碰撞
            // Created once with the map and the style reference of that moment; a later setUiStyle
            // replaces this board's field, not the reference passed here.
            collisionFilter = new com.tencent.recommendspot.recospot.collide.OverlapLayouter(map, uiStyle); // 默认处理
        }
        if (points.size() != 0) {
            points.clear();
        }
        points.addAll(collisionFilter.layout(boardingPointsBeans)); // 布局地标，避免地标相互覆盖
        if (points.size() == 0) {
            if (null != recommendSpotListener) {
                recommendSpotListener.attachedRecommendSpotFailed(TMMAbsorbedFailedReason.REASON_NO_AVAILABLE_DATA);
            }
        } else {
            showPointMarkers(points); // 绘制marker
            if (boardConfig.isAbsorbed()) { // 若配置可吸附则吸附接驾点
                // The choice uses PointSelector.nearestPoint with the board config, not
                // lastCameraLatLng.
                selectedPoint = com.tencent.recommendspot.recospot.helper.PointSelector.nearestPoint(points, boardConfig); // 寻找最近的地标，形成吸附
                if (selectedPoint != null) {
                    moveCameraTo(new LatLng(selectedPoint.latLng)); // 移动摄像头到这个最近点
                    attachPoint(selectedPoint); // 吸附最近的地标
                } else {
                    if (null != recommendSpotListener) {
                        recommendSpotListener.attachedRecommendSpotFailed(TMMAbsorbedFailedReason.REASON_DISTANCE);
                    }
                }
            } else {
                if (null != recommendSpotListener) {
                    recommendSpotListener.attachedRecommendSpotFailed(TMMAbsorbedFailedReason.REASON_ABSOR_BED_IS_FAISE);
                }
            }
        }
    }

    @Override
    public void onSubHubFail(int errorCode, String status) {
        if (isMapDestroyed() || !boardConfig.getIsOpen()) {
            return;
        }
        // Unlike onTraHubFail, leaves markers and the polygon in place and only reports the
        // failure.
        if (boardConfig != null && boardConfig.isTraHubVisiable()) {
            if (null != recommendSpotListener) {
                recommendSpotListener.attachedRecommendSpotFailed(TMMAbsorbedFailedReason.REASON_QEQUEST_FAIL);
            }
        }
    }

    @Override
    public void onSubHubSuc(TMMSubTraHubBean.DataBeanX data) {
        if (isMapDestroyed() || !boardConfig.getIsOpen()) {
            return;
        }
        if (data == null || data.getDetail() == null) {
            return;
        }
        String polygonText = data.getDetail().getPolygon(); // 区域多边形
        clearMarkers(); // 清除全部地标
        removeHubPolygon(); // 清除地铁枢纽区域
        drawHubPolygon(polygonText); // 绘制地铁枢纽区域
        // If no stored name matches, selectedSubFenceName keeps its previous value.
        for (TMMTraHubBean.TraObjBean.DetailBean.TraHubBean.HitSubFenceBean childFenceBean : hitSubFences) { // 从可选的接驾点中寻找
            if (childFenceBean.getName().equals(data.getDetail().getName())) { // 如果名称等于
                selectedSubFenceName = childFenceBean.getName();
                break;
            }
        }
        if (collisionFilter == null) {
            return;
        }
        if (points.size() != 0) {
            points.clear();
        }
        points.addAll(collisionFilter.layout(com.tencent.recommendspot.recospot.helper.BoardingPointConverter.toBoardingPointsSafe(data.getDetail().getData()))); // 布局地标，避免地标相互覆盖
        showPointMarkers(points); // 绘制marker
        // 吸附最近的一个地标
        selectedPoint = com.tencent.recommendspot.recospot.helper.PointSelector.nearestPoint(points, (TMMRecommendedBoardManager.TMMRecommendedBoardManagerConfig) null);
        if (selectedPoint != null) {
            moveCameraTo(new LatLng(selectedPoint.latLng));
            attachPoint(selectedPoint);
        }
    }

    /**
     * Attached by MarkerAnimCallback to the marker transition animator, so the ripple starts only
     * after that transition ends.
     */
    class RippleAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (isMapDestroyed()) {
                return;
            }
            pointAnimaListener.startRippleAnima(); // 开始地标涟漪动画
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
