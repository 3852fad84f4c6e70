/*
 * Inflates or wraps a parent search result row holding a container LinearLayout, a location icon
 * and three text views for distance, address and name. Both inflate overloads end in bind, which
 * checks the five children in order and builds the binding only when all of them exist. Callers
 * can add further views into the exposed container, for instance with another binding's inflate
 * overload and attachToParent set to true.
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

public final class ItemSearchResultParentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as a LinearLayout so callers can add or remove rows in it directly; the binding itself
   * adds nothing to it.
   */
  @NonNull
  public final LinearLayout childPoisContainer;

  @NonNull
  public final ImageView ivLocationIcon;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvLocationAddress;

  @NonNull
  public final TextView tvLocationName;

  private ItemSearchResultParentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout childPoisContainer, @NonNull ImageView ivLocationIcon,
      @NonNull TextView tvDistance, @NonNull TextView tvLocationAddress,
      @NonNull TextView tvLocationName) {
    this.rootView = rootView;
    this.childPoisContainer = childPoisContainer;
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
  public static ItemSearchResultParentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; the view is added below when asked, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_search_result_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultParentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The container is checked first, so a layout missing both child_pois_container and
    // tv_location_name reports the container; each lookup sets id before searching, so the break
    // leaves id on the failed one.
    missingId: {
      id = R.id.child_pois_container;
      // A view with this id that is not a LinearLayout throws ClassCastException here rather than
      // being reported as missing.
      LinearLayout childPoisContainer = ViewBindings.findChildViewById(rootView, id);
      if (childPoisContainer == null) {
        break missingId;
      }

      id = R.id.iv_location_icon;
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

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemSearchResultParentBinding((LinearLayout) rootView, childPoisContainer,
          ivLocationIcon, tvDistance, tvLocationAddress, tvLocationName);
    }
    // Converts the stored id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
