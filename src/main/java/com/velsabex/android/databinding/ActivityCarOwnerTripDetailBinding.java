/*
 * Binds the car-owner trip detail layout, whose root is a RelativeLayout, to seventeen typed
 * child-view fields. Both inflate overloads end in bind. bind looks up every id under the root,
 * stops at the first absent one, and otherwise passes all seventeen references to the private
 * constructor. Because that path is the only way to obtain an instance, all fields of an existing
 * object are non-null and final. The object keeps only references into the view tree and owns
 * nothing else.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ActivityCarOwnerTripDetailBinding implements ViewBinding {
  /**
   * The layout's RelativeLayout root; getRoot returns it with that narrower type, so callers need
   * no cast to reach RelativeLayout members.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView arrivalTimeText;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout bottomUiContainer;

  /**
   * The matching id is spelled carOwner_avatar_image_view, mixing case unlike the other ids, and
   * the lookup in bind must use that exact resource name.
   */
  @NonNull
  public final ImageView carOwnerAvatarImageView;

  @NonNull
  public final LinearLayout carOwnerInfoOverlay;

  @NonNull
  public final TextView endAddressText;

  @NonNull
  public final LinearLayout inviteStatusContainer;

  @NonNull
  public final Button inviteTravelButton;

  /**
   * Required like every other field, so the progress bar must exist in the layout even when it is
   * hidden. Lookup by id also finds views whose visibility is GONE, so hiding it does not break
   * binding.
   */
  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TextView matchRateText;

  @NonNull
  public final Button messageButton;

  @NonNull
  public final TextView orderCountText;

  @NonNull
  public final TextView startAddressText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout topStatusBar;

  @NonNull
  public final TextView vehicleInfoText;

  /**
   * Reached only from bind once each of the seventeen lookups has returned a view. Parameter order
   * mirrors the alphabetical id order used there, and any new field needs a parameter and an
   * assignment in the same position.
   */
  private ActivityCarOwnerTripDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView arrivalTimeText, @NonNull ImageButton backButton,
      @NonNull LinearLayout bottomUiContainer, @NonNull ImageView carOwnerAvatarImageView,
      @NonNull LinearLayout carOwnerInfoOverlay, @NonNull TextView endAddressText,
      @NonNull LinearLayout inviteStatusContainer, @NonNull Button inviteTravelButton,
      @NonNull ProgressBar loadingProgressBar, @NonNull FrameLayout mapContainer,
      @NonNull TextView matchRateText, @NonNull Button messageButton,
      @NonNull TextView orderCountText, @NonNull TextView startAddressText,
      @NonNull TextView titleText, @NonNull LinearLayout topStatusBar,
      @NonNull TextView vehicleInfoText) {
    this.rootView = rootView;
    this.arrivalTimeText = arrivalTimeText;
    this.backButton = backButton;
    this.bottomUiContainer = bottomUiContainer;
    this.carOwnerAvatarImageView = carOwnerAvatarImageView;
    this.carOwnerInfoOverlay = carOwnerInfoOverlay;
    this.endAddressText = endAddressText;
    this.inviteStatusContainer = inviteStatusContainer;
    this.inviteTravelButton = inviteTravelButton;
    this.loadingProgressBar = loadingProgressBar;
    this.mapContainer = mapContainer;
    this.matchRateText = matchRateText;
    this.messageButton = messageButton;
    this.orderCountText = orderCountText;
    this.startAddressText = startAddressText;
    this.titleText = titleText;
    this.topStatusBar = topStatusBar;
    this.vehicleInfoText = vehicleInfoText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarOwnerTripDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and attachToParent false, leaving the root detached
    // and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarOwnerTripDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when attaching is requested, so the inflater returns
    // the layout's RelativeLayout root rather than parent. parent, when given, still supplies the
    // layout params for that root.
    View root = inflater.inflate(R.layout.activity_car_owner_trip_detail, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here, so callers that
    // attach must supply a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarOwnerTripDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    // Each step stores the id it is about to look up before calling findChildViewById, so a break
    // leaves id on the failing view. Only the first missing view is reported; if back_button and
    // title_text were both absent, the message would name back_button.
    missingId: {
      id = R.id.arrival_time_text;
      // The search covers descendants of rootView but not rootView itself, so the root's own id
      // can never satisfy one of these lookups.
      TextView arrivalTimeText = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTimeText == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_ui_container;
      LinearLayout bottomUiContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomUiContainer == null) {
        break missingId;
      }

      id = R.id.carOwner_avatar_image_view;
      ImageView carOwnerAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (carOwnerAvatarImageView == null) {
        break missingId;
      }

      id = R.id.car_owner_info_overlay;
      LinearLayout carOwnerInfoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (carOwnerInfoOverlay == null) {
        break missingId;
      }

      id = R.id.end_address_text;
      TextView endAddressText = ViewBindings.findChildViewById(rootView, id);
      if (endAddressText == null) {
        break missingId;
      }

      id = R.id.invite_status_container;
      LinearLayout inviteStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (inviteStatusContainer == null) {
        break missingId;
      }

      id = R.id.invite_travel_button;
      Button inviteTravelButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteTravelButton == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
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

      id = R.id.start_address_text;
      TextView startAddressText = ViewBindings.findChildViewById(rootView, id);
      if (startAddressText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_status_bar;
      LinearLayout topStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (topStatusBar == null) {
        break missingId;
      }

      id = R.id.vehicle_info_text;
      TextView vehicleInfoText = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfoText == null) {
        break missingId;
      }

      // Casting to RelativeLayout holds only when rootView is the root of this layout; binding a
      // view of another class that contains all seventeen ids throws ClassCastException at this
      // point.
      return new ActivityCarOwnerTripDetailBinding((RelativeLayout) rootView, arrivalTimeText,
          backButton, bottomUiContainer, carOwnerAvatarImageView, carOwnerInfoOverlay, endAddressText,
          inviteStatusContainer, inviteTravelButton, loadingProgressBar, mapContainer, matchRateText,
          messageButton, orderCountText, startAddressText, titleText, topStatusBar, vehicleInfoText);
    }
    // Turns the failing numeric id into its full resource name, for example one ending in
    // id/vehicle_info_text, and throws it as a NullPointerException instead of returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
