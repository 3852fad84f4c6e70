/*
 * Tests the app's start under Robolectric. Each test signs in a new phone number through
 * TestServer, launches the manifest's launcher activity with StartApp, and drops the client
 * afterwards. One test checks the home page and two start-up loads, then each bottom tab's page;
 * the other checks that back pressed twice exits. currentPage reads the shown page from the nav
 * host's child fragment manager.
 */
package com.velsabex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.imsdk.v2.V2TIMManager;
import com.velsabex.android.ui.carOwner.CarOwnerContainerFragment;
import com.velsabex.android.ui.home.HomeFragment;
import com.velsabex.android.ui.me.MeFragment;
import com.velsabex.android.ui.message.MessageFragment;
import com.velsabex.backend.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's start: MainActivity from the manifest's launcher, its four tabs, what it loads at start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Static, so it keeps counting across the tests of the run: each setUp signs in a new user,
     * the first being 13966600001.
     */
    private static int phones;

    @Before
    public void setUp() throws Exception {
        TestServer.signIn(RuntimeEnvironment.getApplication(), String.format("1396660%04d", ++phones));
    }

    @After
    public void tearDown() {
        TestServer.dropClient();
    }

    @Test
    public void startsOnHomeAndSwitchesToEachTab() {
        Activity main = StartApp.launch();
        assertTrue(currentPage(main) instanceof HomeFragment);
        // These waits run the main looper until background loads have posted back, before any tab
        // is switched.
        TestUtil.waitFor("the district tree cached", () -> main.getSharedPreferences("district_cache", Context.MODE_PRIVATE)
                .getString("district_tree_json", "").contains("深圳"));
        TestUtil.waitFor("IM signed in", () -> V2TIMManager.getInstance().getLoginUser() != null);

        BottomNavigationView tabs = main.findViewById(R.id.nav_view);
        // ids and pages pair up by index; home comes last so switching back to it is checked too.
        int[] ids = {R.id.navigation_car_owner, R.id.navigation_message, R.id.navigation_me, R.id.navigation_home};
        Class<?>[] pages = {CarOwnerContainerFragment.class, MessageFragment.class, MeFragment.class, HomeFragment.class};
        for (int i = 0; i < ids.length; i++) {
            tabs.setSelectedItemId(ids[i]);
            // The page can be null until the navigation transaction runs on the looper.
            TestUtil.waitFor("the tab's page", () -> currentPage(main) != null);
            assertEquals(pages[i], currentPage(main).getClass());
        }
    }

    @Test
    public void backTwiceExits() {
        Activity main = StartApp.launch();
        // The first press only shows the toast and leaves the activity running; the second, right
        // after, finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出应用程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static Fragment currentPage(Activity main) {
        Fragment host = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
