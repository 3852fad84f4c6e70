/*
 * Stand-in for the Tencent Map SDK's TencentMap. The real one drives a native renderer that can't
 * run here; this one keeps the camera, settings and the markers, lines and areas added, and calls
 * the app's listeners as the map would: map loaded once its view is laid out, camera change and
 * change-finished (then an animation's onFinish) on the main looper after each move.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tencentmap.mapsdk.maps.model.ArcOptions;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    public static final int MAP_TYPE_NORMAL = 1000;

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<ArcOptions> arcs = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.908692, 116.397477), 10);
    private float minZoom = 3;
    private float maxZoom = 20;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean indoorEnabled;
    private boolean myLocationEnabled;
    private Location myLocation;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private float centerRatioX = 0.5f, centerRatioY = 0.5f;
    private boolean loaded;
    private boolean destroyed;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private LocationSource locationSource;
    private boolean sourceActive;

    TencentMap(MapView view) {
        this.view = view;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinished(CameraPosition cameraPosition);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    /**
     * durationMs is ignored here. The camera takes its end position at once, and the listener and
     * callback run on the next main-looper turn. The SDK instead animates over that time. This
     * stub never calls onCancel, even when another move follows before the callback runs.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    private void changeCamera(CameraUpdate update, CancelableCallback callback) {
        CameraPosition next = update.change.apply(this);
        CameraPosition moved = new CameraPosition(next.target, clampZoom(next.zoom));
        camera = moved;
        main.post(() -> {
            if (destroyed) {
                return;
            }
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(moved);
                cameraChangeListener.onCameraChangeFinished(moved);
            }
            if (callback != null) {
                callback.onFinish();
            }
        });
    }

    float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    public void setMinZoomLevel(int level) {
        minZoom = level;
    }

    public void setMaxZoomLevel(int level) {
        maxZoom = level;
    }

    /**
     * The map type, traffic and indoor settings are only stored here and change nothing drawn,
     * whereas the SDK renders them.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /** Where the camera target is drawn, as a share of the map's width and height. */
    public void setCameraCenterProportion(float x, float y) {
        centerRatioX = x;
        centerRatioY = y;
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    /** The screen point of the camera target: the given share of the view less its padding. */
    float centerX() {
        return paddingLeft + centerRatioX * (width() - paddingLeft - paddingRight);
    }

    float centerY() {
        return paddingTop + centerRatioY * (height() - paddingTop - paddingBottom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public void addArc(ArcOptions options) {
        arcs.add(options);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        arcs.clear();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * This plain view takes no touch input, so neither click listener is ever called. The SDK
     * calls them when a marker or the map is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationSource();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** While my-location is on, the map keeps the source activated and holds the location it reports. */
    public void setLocationSource(LocationSource source) {
        if (locationSource != source) {
            deactivateSource();
            locationSource = source;
        }
        updateLocationSource();
    }

    private void updateLocationSource() {
        if (locationSource != null && myLocationEnabled && !sourceActive) {
            sourceActive = true;
            locationSource.activate(location -> myLocation = location);
        } else if (!myLocationEnabled) {
            deactivateSource();
        }
    }

    private void deactivateSource() {
        if (sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Called by the view after its first layout. */
    void onLaidOut() {
        if (loaded) {
            return;
        }
        loaded = true;
        main.post(() -> {
            if (!destroyed && mapLoadedCallback != null) {
                mapLoadedCallback.onMapLoaded();
            }
        });
    }

    void destroy() {
        destroyed = true;
        deactivateSource();
    }
}
