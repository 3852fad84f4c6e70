/*
 * Binds the custom_start_marker layout, whose LinearLayout root must contain one TextView found by
 * id. inflate hands the new root to bind, which either returns the binding or throws.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class CustomStartMarkerBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvStartLocationName;

  private CustomStartMarkerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvStartLocationName) {
    this.rootView = rootView;
    this.tvStartLocationName = tvStartLocationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomStartMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, then adds the root itself when attachToParent is
   * true, which requires a non-null parent.
   */
  @NonNull
  public static CustomStartMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_start_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomStartMarkerBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block. The lookup result is checked directly, and a
    // null result puts the id's full resource name in the exception message.
    int id = R.id.tv_start_location_name;
    TextView tvStartLocationName = ViewBindings.findChildViewById(rootView, id);
    if (tvStartLocationName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the layout root is not a LinearLayout.
    return new CustomStartMarkerBinding((LinearLayout) rootView, tvStartLocationName);
  }
}
