/*
 * Binds the item_car_owner_trip layout, a LinearLayout root holding nine views found by ID:
 * TextViews, one ImageView and two Buttons. inflate builds the tree and passes it to bind, which
 * looks up every view and passes them to the private constructor. The resulting fields are final
 * and the class adds no behaviour, so anything shown in these views is set by the caller after
 * binding.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ItemCarOwnerTripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView arrivalTimeText;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView endLocationText;

  /**
   * inviteButton and messageButton are exposed without listeners; the holder of the binding must
   * attach any click handling.
   */
  @NonNull
  public final Button inviteButton;

  @NonNull
  public final TextView matchRateText;

  @NonNull
  public final Button messageButton;

  @NonNull
  public final TextView orderCountText;

  @NonNull
  public final TextView startLocationText;

  @NonNull
  public final TextView vehicleModelText;

  /**
   * Parameter order must match the constructor call in bind. Seven of the nine views are TextViews
   * or Buttons of repeated types, so a swap compiles silently.
   */
  private ItemCarOwnerTripBinding(@NonNull LinearLayout rootView,
      @NonNull TextView arrivalTimeText, @NonNull ImageView avatarImageView,
      @NonNull TextView endLocationText, @NonNull Button inviteButton,
      @NonNull TextView matchRateText, @NonNull Button messageButton,
      @NonNull TextView orderCountText, @NonNull TextView startLocationText,
      @NonNull TextView vehicleModelText) {
    this.rootView = rootView;
    this.arrivalTimeText = arrivalTimeText;
    this.avatarImageView = avatarImageView;
    this.endLocationText = endLocationText;
    this.inviteButton = inviteButton;
    this.matchRateText = matchRateText;
    this.messageButton = messageButton;
    this.orderCountText = orderCountText;
    this.startLocationText = startLocationText;
    this.vehicleModelText = vehicleModelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarOwnerTripBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are left for whichever container it is added
    // to later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarOwnerTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the layout-param type. Because attachToRoot is false, inflate
    // returns the item's own LinearLayout, which bind requires, instead of the parent.
    View root = inflater.inflate(R.layout.item_car_owner_trip, parent, false);
    // A true flag with a null parent throws NullPointerException at addView. When attachToParent
    // is false, the caller adds the returned root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarOwnerTripBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out with id still set to the ID just tried. Example: if
    // match_rate_text is missing, the first four lookups succeed, the fifth breaks out, and the
    // message names match_rate_text; the remaining four are never searched.
    missingId: {
      id = R.id.arrival_time_text;
      TextView arrivalTimeText = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTimeText == null) {
        break missingId;
      }

      id = R.id.avatar_image_view;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.end_location_text;
      TextView endLocationText = ViewBindings.findChildViewById(rootView, id);
      if (endLocationText == null) {
        break missingId;
      }

      id = R.id.invite_button;
      Button inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.match_rate_text;
      TextView matchRateText = ViewBindings.findChildViewById(rootView, id);
      if (matchRateText == null) {
        break missingId;
      }

      id = R.id.message_button;
      Button messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      id = R.id.order_count_text;
      TextView orderCountText = ViewBindings.findChildViewById(rootView, id);
      if (orderCountText == null) {
        break missingId;
      }

      id = R.id.start_location_text;
      TextView startLocationText = ViewBindings.findChildViewById(rootView, id);
      if (startLocationText == null) {
        break missingId;
      }

      id = R.id.vehicle_model_text;
      TextView vehicleModelText = ViewBindings.findChildViewById(rootView, id);
      if (vehicleModelText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. A root that is not a LinearLayout fails here
      // with ClassCastException, not with the missing-view error.
      return new ItemCarOwnerTripBinding((LinearLayout) rootView, arrivalTimeText, avatarImageView,
          endLocationText, inviteButton, matchRateText, messageButton, orderCountText,
          startLocationText, vehicleModelText);
    }
    // Converts the last tried id into its package:type/entry resource name. An id absent from
    // these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
