/*
 * For each field of R.layout, checks that its id resolves to the field's own name, derives the
 * binding class name from the layout name, and calls the class's static inflate(LayoutInflater)
 * and getRoot by reflection. Failures are collected rather than stopping at the first, so one run
 * reports every broken layout; the final asserts then require no failures and one inflation per
 * layout.
 */
package com.velsabex.android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velsabex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout R.java names resolves to its own name, and every view-binding class inflates its
 * layout under the app theme: each bound view is there with the type bind() casts it to.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // An activity hosts the inflation: activity_main's <fragment> nav host needs one.
        FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before the inflater is taken, so themed attributes in the layouts
        // resolve.
        context.setTheme(R.style.Theme_MyApplication);
        LayoutInflater inflater = context.getLayoutInflater();
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            String layout = field.getName();
            assertEquals(layout, context.getResources().getResourceEntryName(field.getInt(null)));
            try {
                Class<?> binding = Class.forName(getClass().getPackage().getName() + "." + bindingName(layout));
                Object instance = binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                View root = (View) binding.getMethod("getRoot").invoke(instance);
                if (root == null) {
                    failures.add(layout + ": no root");
                }
                inflated++;
            } catch (InvocationTargetException e) {
                failures.add(layout + ": " + e.getCause());
            } catch (ClassNotFoundException e) {
                failures.add(layout + ": no binding class");
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
        // A null root still counts here, so this only fails when some layout threw or had no
        // binding class.
        assertEquals(R.layout.class.getFields().length, inflated);
    }

    /**
     * Capitalises each underscore-separated part and appends Binding, e.g. activity_main becomes
     * ActivityMainBinding.
     */
    private static String bindingName(String layout) {
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.append("Binding").toString();
    }
}
