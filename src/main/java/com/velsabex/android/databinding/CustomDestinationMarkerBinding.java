/*
 * Binds the custom_destination_marker layout: a LinearLayout root and two TextViews. Both views
 * are looked up once in bind and then read directly through the public final fields. The inflate
 * overloads inflate the layout and hand the root to bind, which throws if either TextView is
 * missing.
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

public final class CustomDestinationMarkerBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDestinationName;

  @NonNull
  public final TextView tvRouteInfo;

  private CustomDestinationMarkerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDestinationName, @NonNull TextView tvRouteInfo) {
    this.rootView = rootView;
    this.tvDestinationName = tvDestinationName;
    this.tvRouteInfo = tvRouteInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDestinationMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDestinationMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. Attaching happens below only when requested, and
    // parent must not be null in that case.
    View root = inflater.inflate(R.layout.custom_destination_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDestinationMarkerBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // tv_destination_name is checked before tv_route_info, so if both are missing the message
      // names tv_destination_name.
      id = R.id.tv_destination_name;
      TextView tvDestinationName = ViewBindings.findChildViewById(rootView, id);
      if (tvDestinationName == null) {
        break missingId;
      }

      id = R.id.tv_route_info;
      TextView tvRouteInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteInfo == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root makes bind throw
      // ClassCastException.
      return new CustomDestinationMarkerBinding((LinearLayout) rootView, tvDestinationName,
          tvRouteInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
