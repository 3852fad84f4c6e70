/*
 * Robolectric tests that move a real map view's camera and check where a RecommendSpotManager
 * leaves it. setUp builds the map and forwards both camera callbacks to the manager. It then
 * initialises the manager's SDK and registers a listener that records each selected spot title and
 * each failure code in two shared lists. Each test moves the camera and polls with
 * TestUtil.waitFor until a list or the camera target changes, then asserts on the lists and the
 * camera's final target. Only the selected and failed callbacks are recorded; the auto-snap start
 * and finish callbacks do nothing.
 */
package com.velsabex.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.recommendspot.constant.TMMAbsorbedFailedReason;
import com.tencent.recommendspot.recospot.bean.TMMRecommendSpotBean;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.velsabex.android.TestUtil;
import com.velsabex.backend.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home map's recommended boarding spot: the map moves to a place, the recommend-spot module
 * asks the web-service replacement (hubs, then spots, signed with the configured key) and snaps the
 * map to the spot PointSelector picks, as HomeFragment wires RecommendSpotManager to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendSpotManagerTest {

    /**
     * Kept in a field so the tests can move the camera and read its final target after the manager
     * has acted.
     */
    private TencentMap map;
    /**
     * Titles in the order onRecommendSpotSelected delivered them; tests read index 0 as the first
     * snap.
     */
    private final List<String> selected = new ArrayList<>();
    /**
     * Failure codes from onRecommendSpotFailed, compared against TMMAbsorbedFailedReason
     * constants.
     */
    private final List<Integer> failures = new ArrayList<>();

    @Before
    public void setUp() {
        // The manager's requests go to the local test server, so it must be running before the
        // manager is built.
        TestServer.ensureStarted();
        Context context = RuntimeEnvironment.getApplication();
        map = new MapView(context).getMap();
        RecommendSpotManager manager = new RecommendSpotManager(context, map);
        // Passes both the in-progress and the finished camera events to the manager unchanged;
        // without this listener, camera moves never reach it.
        map.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                manager.onCameraChange(position);
            }

            @Override
            public void onCameraChangeFinished(CameraPosition position) {
                manager.onCameraChangeFinished(position);
            }
        });
        // Initialised and given its listener here, before any test moves the camera, so no
        // callback from the first move is lost.
        manager.initRecommendSpotSDK();
        manager.setOnAutoSnapListener(new RecommendSpotManager.OnAutoSnapListener() {
            @Override
            public void onRecommendSpotSelected(TMMRecommendSpotBean.BoardingPointBean spot) {
                selected.add(spot.getTitle());
            }

            @Override
            public void onRecommendSpotFailed(int errorCode) {
                failures.add(errorCode);
            }

            @Override
            public void onAutoSnapStarted() {
            }

            @Override
            public void onAutoSnapFinished() {
            }
        });
    }

    private void moveMapTo(double lat, double lng) {
        // Every move uses zoom 17; the tests rely on moveCamera reaching the listener set in
        // setUp.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17));
    }

    @Test
    public void movingTheMapSnapsToTheNearestSpotOfTheWebService() {
        // About 15 m from 市民中心-B出口 (22.5424, 114.0588), within the 50 m absorb threshold.
        moveMapTo(22.5425, 114.0587);
        // The lookup is asynchronous, so the assertions wait until the first spot arrives.
        TestUtil.waitFor("a spot selected", () -> !selected.isEmpty());

        assertEquals("市民中心-B出口", selected.get(0));
        // The target matching the spot's coordinates to 1e-9 shows that the manager moved the map
        // onto the spot instead of only reporting it.
        assertEquals(22.5424, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(114.0588, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void noSpotWithinTheAbsorbThresholdLeavesTheMapWhereItIs() {
        // The nearest spot, 市民中心公交站, is about 90 m away.
        moveMapTo(22.5410, 114.0575);
        TestUtil.waitFor("the snap to fail", () -> !failures.isEmpty());

        // The cast unboxes the stored Integer so assertEquals compares two ints.
        assertEquals(TMMAbsorbedFailedReason.REASON_DISTANCE, (int) failures.get(0));
        assertTrue(selected.isEmpty());
        // An unchanged latitude shows that no snap followed the failure.
        assertEquals(22.5410, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void insideAHubTheMapSnapsToThePickUpPointOfTheHitSubFence() {
        // The first move and its snap run to the end, so the hub move below starts from a camera
        // that has already snapped once.
        moveMapTo(22.5425, 114.0587);
        TestUtil.waitFor("a spot selected", () -> !selected.isEmpty());

        // 深圳北站's east square; its pick-up point 东广场网约车上客区 (22.6101, 114.0325) is nearest.
        moveMapTo(22.6095, 114.0320);
        // This wait compares exactly, so it ends only when the target latitude is the spot's value
        // itself; the longitude is then checked with a tolerance.
        TestUtil.waitFor("the hub's pick-up point", () -> map.getCameraPosition().target.latitude == 22.6101);
        assertEquals(114.0325, map.getCameraPosition().target.longitude, 1e-9);
    }
}
