/*
 * Binds the item_car_owner_trip_card layout, a CardView root with six TextViews found by ID. Both
 * inflate overloads inflate that layout and delegate to bind, which resolves the TextViews and
 * hands them with the root to the private constructor. The fields are final references to live
 * views, so text written through them shows at once and nothing is cached here.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ItemCarOwnerTripCardBinding implements ViewBinding {
  /**
   * The CardView root. It is not looked up by ID; bind casts the view it receives.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvDepartureTime;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvSeats;

  @NonNull
  public final TextView tvStartAddress;

  /**
   * tvStatus and tvStatusTag are separate required views. bind fails if either ID is absent, even
   * when the other is present.
   */
  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStatusTag;

  /**
   * All six parameters after the root are TextViews, so only the matching argument order in bind
   * keeps each field tied to its own view.
   */
  private ItemCarOwnerTripCardBinding(@NonNull CardView rootView,
      @NonNull TextView tvDepartureTime, @NonNull TextView tvEndAddress, @NonNull TextView tvSeats,
      @NonNull TextView tvStartAddress, @NonNull TextView tvStatus, @NonNull TextView tvStatusTag) {
    this.rootView = rootView;
    this.tvDepartureTime = tvDepartureTime;
    this.tvEndAddress = tvEndAddress;
    this.tvSeats = tvSeats;
    this.tvStartAddress = tvStartAddress;
    this.tvStatus = tvStatus;
    this.tvStatusTag = tvStatusTag;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarOwnerTripCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarOwnerTripCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the CardView itself rather than the parent,
    // whatever the caller passes for attachToParent.
    View root = inflater.inflate(R.layout.item_car_owner_trip_card, parent, false);
    // Needs a non-null parent when the flag is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarOwnerTripCardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A lookup that returns null breaks out with id naming that view. For example, a missing
    // tv_seats stops the search after two successful lookups.
    missingId: {
      id = R.id.tv_departure_time;
      TextView tvDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartureTime == null) {
        break missingId;
      }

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

      id = R.id.tv_status_tag;
      TextView tvStatusTag = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTag == null) {
        break missingId;
      }

      // A root of any type other than CardView throws ClassCastException here, after all six
      // lookups have succeeded.
      return new ItemCarOwnerTripCardBinding((CardView) rootView, tvDepartureTime, tvEndAddress,
          tvSeats, tvStartAddress, tvStatus, tvStatusTag);
    }
    // Turns the last tried id into a package:type/entry name for the exception message. An unknown
    // id throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
