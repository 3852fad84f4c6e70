/*
 * Binds the sort_overlay_content layout: a LinearLayout root holding four option rows, each a
 * LinearLayout paired with a check ImageView, for default, nearest distance, highest price and
 * earliest time. inflate builds the views and hands the root to bind, which checks all eight ids
 * in a fixed order before constructing the binding. Callers reach each row and its check icon
 * through the public fields; the binding keeps no selection state, so which check is shown is up
 * to the caller.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class SortOverlayContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each row field has a matching check field; the two are found separately by id, so a check icon
   * need not sit inside its row for bind to succeed.
   */
  @NonNull
  public final LinearLayout sortDefault;

  @NonNull
  public final ImageView sortDefaultCheck;

  @NonNull
  public final LinearLayout sortDistanceNearest;

  @NonNull
  public final ImageView sortDistanceNearestCheck;

  @NonNull
  public final LinearLayout sortPriceHighest;

  @NonNull
  public final ImageView sortPriceHighestCheck;

  @NonNull
  public final LinearLayout sortTimeEarliest;

  @NonNull
  public final ImageView sortTimeEarliestCheck;

  /**
   * Parameters come in row and check pairs, in the same order as bind looks them up.
   */
  private SortOverlayContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sortDefault, @NonNull ImageView sortDefaultCheck,
      @NonNull LinearLayout sortDistanceNearest, @NonNull ImageView sortDistanceNearestCheck,
      @NonNull LinearLayout sortPriceHighest, @NonNull ImageView sortPriceHighestCheck,
      @NonNull LinearLayout sortTimeEarliest, @NonNull ImageView sortTimeEarliestCheck) {
    this.rootView = rootView;
    this.sortDefault = sortDefault;
    this.sortDefaultCheck = sortDefaultCheck;
    this.sortDistanceNearest = sortDistanceNearest;
    this.sortDistanceNearestCheck = sortDistanceNearestCheck;
    this.sortPriceHighest = sortPriceHighest;
    this.sortPriceHighestCheck = sortPriceHighestCheck;
    this.sortTimeEarliest = sortTimeEarliest;
    this.sortTimeEarliestCheck = sortTimeEarliestCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortOverlayContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortOverlayContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the root's layout params only; whether the root is added is decided by
    // attachToParent below.
    View root = inflater.inflate(R.layout.sort_overlay_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortOverlayContentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // Rows and checks are looked up alternately, so if sort_default is present but its check is
      // missing, sort_default_check is reported even when later rows are also absent.
      id = R.id.sort_default;
      LinearLayout sortDefault = ViewBindings.findChildViewById(rootView, id);
      if (sortDefault == null) {
        break missingId;
      }

      id = R.id.sort_default_check;
      ImageView sortDefaultCheck = ViewBindings.findChildViewById(rootView, id);
      if (sortDefaultCheck == null) {
        break missingId;
      }

      id = R.id.sort_distance_nearest;
      LinearLayout sortDistanceNearest = ViewBindings.findChildViewById(rootView, id);
      if (sortDistanceNearest == null) {
        break missingId;
      }

      id = R.id.sort_distance_nearest_check;
      ImageView sortDistanceNearestCheck = ViewBindings.findChildViewById(rootView, id);
      if (sortDistanceNearestCheck == null) {
        break missingId;
      }

      id = R.id.sort_price_highest;
      LinearLayout sortPriceHighest = ViewBindings.findChildViewById(rootView, id);
      if (sortPriceHighest == null) {
        break missingId;
      }

      id = R.id.sort_price_highest_check;
      ImageView sortPriceHighestCheck = ViewBindings.findChildViewById(rootView, id);
      if (sortPriceHighestCheck == null) {
        break missingId;
      }

      id = R.id.sort_time_earliest;
      LinearLayout sortTimeEarliest = ViewBindings.findChildViewById(rootView, id);
      if (sortTimeEarliest == null) {
        break missingId;
      }

      id = R.id.sort_time_earliest_check;
      ImageView sortTimeEarliestCheck = ViewBindings.findChildViewById(rootView, id);
      if (sortTimeEarliestCheck == null) {
        break missingId;
      }

      // All eight lookups returned non-null views to get here; the root must still be a
      // LinearLayout for this cast.
      return new SortOverlayContentBinding((LinearLayout) rootView, sortDefault, sortDefaultCheck,
          sortDistanceNearest, sortDistanceNearestCheck, sortPriceHighest, sortPriceHighestCheck,
          sortTimeEarliest, sortTimeEarliestCheck);
    }
    // id still holds the failed lookup, and getResourceName turns it into a full name such as
    // com.velsabex.android:id/sort_default_check for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException with the resource name appended; nothing in bind catches
    // it, so it reaches whoever called inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
