/*
 * Inflates the layout item_car_owner_trip_simple, or wraps an already inflated copy, and keeps
 * direct references to its LinearLayout root and five TextViews. Both inflate overloads end in
 * bind. bind is the only caller of the private constructor, so every instance has passed all five
 * lookups and no field is null.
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

public final class ItemCarOwnerTripSimpleBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot; it is typed LinearLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvSeats;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  private ItemCarOwnerTripSimpleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvEndAddress, @NonNull TextView tvSeats,
      @NonNull TextView tvStartAddress, @NonNull TextView tvStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvEndAddress = tvEndAddress;
    this.tvSeats = tvSeats;
    this.tvStartAddress = tvStartAddress;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarOwnerTripSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container from which to build layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarOwnerTripSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, inflate would return the parent rather than
    // the layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.item_car_owner_trip_simple, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarOwnerTripSimpleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding exactly the id that was not
      // found.
      id = R.id.tv_end_address;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tv_seats;
      TextView tvSeats = ViewBindings.findChildViewById(rootView, id);
      if (tvSeats == null) {
        break missingId;
      }

      id = R.id.tv_start_address;
      TextView tvStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAddress == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when all five children
      // exist.
      return new ItemCarOwnerTripSimpleBinding((LinearLayout) rootView, tvEndAddress, tvSeats,
          tvStartAddress, tvStatus, tvTime);
    }
    // For a missing tv_seats, the message ends with the qualified name id/tv_seats rather than the
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
