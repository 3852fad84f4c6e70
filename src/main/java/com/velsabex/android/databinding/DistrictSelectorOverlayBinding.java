/*
 * Wraps the district selector layout, holding its apply button, clear button and container row as
 * typed fields found by id once. Both inflate overloads inflate R.layout.district_selector_overlay
 * without attaching and hand the root to bind, which is the only path to an instance. A missing
 * child makes bind throw a NullPointerException naming the first id not found, checked in the
 * order apply, clear, container.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class DistrictSelectorOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnApplyDistricts;

  @NonNull
  public final Button btnClearDistricts;

  @NonNull
  public final LinearLayout districtContainer;

  private DistrictSelectorOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnApplyDistricts, @NonNull Button btnClearDistricts,
      @NonNull LinearLayout districtContainer) {
    this.rootView = rootView;
    this.btnApplyDistricts = btnApplyDistricts;
    this.btnClearDistricts = btnClearDistricts;
    this.districtContainer = districtContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DistrictSelectorOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DistrictSelectorOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.district_selector_overlay, parent, false);
    // With attachToParent true the parent must be non-null; the root is added by hand so the
    // return value is still this layout's root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DistrictSelectorOverlayBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_apply_districts;
      Button btnApplyDistricts = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyDistricts == null) {
        break missingId;
      }

      id = R.id.btn_clear_districts;
      Button btnClearDistricts = ViewBindings.findChildViewById(rootView, id);
      if (btnClearDistricts == null) {
        break missingId;
      }

      id = R.id.district_container;
      LinearLayout districtContainer = ViewBindings.findChildViewById(rootView, id);
      if (districtContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new DistrictSelectorOverlayBinding((LinearLayout) rootView, btnApplyDistricts,
          btnClearDistricts, districtContainer);
    }
    // If only district_container is absent, both buttons pass, id holds R.id.district_container
    // and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
