package com.velsabex.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsabex.android.config.ServerConfig;
import com.velsabex.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;

/**
 * The README's start command: starts the replacement servers of stubs/ on the port of the setting
 * velsabex.server, then, under Robolectric, MyApplication and the manifest's launcher activity pointed at
 * them, and prints what the screen shows (the visible views and their texts).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) throws Exception {
        if (ServerConfig.server() == null) {
            System.setProperty(ServerConfig.PROPERTY, "http://127.0.0.1:18080");
        }
        // Retrofit delivers callbacks on the main thread only where java.vm.name is "Dalvik", as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        BackendServer server = new BackendServer();
        server.start(URI.create(ServerConfig.server()).getPort());
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Activity activity = launch();
        System.out.println(describe(activity.getWindow().getDecorView()));
    }

    /** Starts the activity the manifest names as the launcher, as the device's home screen would. */
    public static Activity launch() {
        return launchController().get();
    }

    /** As launch, with the controller that plays the activity's later lifecycle (left for another screen, come back to). */
    public static ActivityController<? extends Activity> launchController() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        try {
            Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            TestUtil.waitFor("the first screen", () -> controller.get().getWindow().getDecorView().isShown());
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("launcher activity not found: " + launcher.activityInfo.name, e);
        }
    }

    /** The visible views, one a line, indented by depth, with their ids and texts. */
    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
