/*
 * Inflates or wraps the search result row and holds a location icon and three text views for
 * distance, address and name. Both inflate overloads end in bind, which checks the four children
 * in order and builds the binding only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLocationIcon;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvLocationAddress;

  @NonNull
  public final TextView tvLocationName;

  private ItemSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLocationIcon, @NonNull TextView tvDistance,
      @NonNull TextView tvLocationAddress, @NonNull TextView tvLocationName) {
    this.rootView = rootView;
    this.ivLocationIcon = ivLocationIcon;
    this.tvDistance = tvDistance;
    this.tvLocationAddress = tvLocationAddress;
    this.tvLocationName = tvLocationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes layout params here; the explicit addView below requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Checks run icon, distance, address, name; if both tv_distance and tv_location_name are
    // absent, only tv_distance is reported.
    missingId: {
      id = R.id.iv_location_icon;
      // The generic result is cast to ImageView, so a view with this id of another class throws
      // ClassCastException rather than counting as missing.
      ImageView ivLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLocationIcon == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_location_address;
      TextView tvLocationAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationAddress == null) {
        break missingId;
      }

      id = R.id.tv_location_name;
      TextView tvLocationName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationName == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type throws ClassCastException here.
      return new ItemSearchResultBinding((LinearLayout) rootView, ivLocationIcon, tvDistance,
          tvLocationAddress, tvLocationName);
    }
    // The stored id is turned into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
