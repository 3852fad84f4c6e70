/*
 * Connects the activity_find_car_owner_detail layout to eighteen typed view fields so callers can
 * reach them without their own findViewById calls. Both inflate overloads build the tree with
 * LayoutInflater and attach it to a parent only on request. They then hand the root to bind, which
 * resolves each ID under it and passes the views to the private constructor. The object never
 * changes after construction, and getRoot returns the top LinearLayout. If a required ID is absent
 * or a view has the wrong type, binding throws instead of returning a partial object.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ActivityFindCarOwnerDetailBinding implements ViewBinding {
  /**
   * Held privately and reached only through getRoot; bind casts whatever root it is given to
   * LinearLayout, so a layout whose top element is another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as LinearLayout rather than a button class, so btn_back in the layout must be a
   * LinearLayout or subclass; a different type throws ClassCastException at the lookup instead of
   * taking the missing-view path.
   */
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final AppCompatButton btnInviteCarOwner;

  @NonNull
  public final LinearLayout btnLocation;

  @NonNull
  public final LinearLayout endAddressCard;

  @NonNull
  public final ImageView ivCarOwnerAvatar;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final LinearLayout startAddressCard;

  @NonNull
  public final TextView tvCarOwnerName;

  @NonNull
  public final TextView tvCarOwnerStatus;

  @NonNull
  public final TextView tvDistanceEnd;

  @NonNull
  public final TextView tvDistanceStart;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvRouteDistance;

  @NonNull
  public final TextView tvRouteEnd;

  @NonNull
  public final TextView tvRouteStart;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvTime;

  /**
   * Private so that bind is its only caller, which means no field can be null; arguments arrive in
   * the same order bind finds them.
   */
  private ActivityFindCarOwnerDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnBack, @NonNull AppCompatButton btnInviteCarOwner,
      @NonNull LinearLayout btnLocation, @NonNull LinearLayout endAddressCard,
      @NonNull ImageView ivCarOwnerAvatar, @NonNull FrameLayout mapContainer,
      @NonNull LinearLayout startAddressCard, @NonNull TextView tvCarOwnerName,
      @NonNull TextView tvCarOwnerStatus, @NonNull TextView tvDistanceEnd,
      @NonNull TextView tvDistanceStart, @NonNull TextView tvEndAddress, @NonNull TextView tvRate,
      @NonNull TextView tvRouteDistance, @NonNull TextView tvRouteEnd, @NonNull TextView tvRouteStart,
      @NonNull TextView tvStartAddress, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnInviteCarOwner = btnInviteCarOwner;
    this.btnLocation = btnLocation;
    this.endAddressCard = endAddressCard;
    this.ivCarOwnerAvatar = ivCarOwnerAvatar;
    this.mapContainer = mapContainer;
    this.startAddressCard = startAddressCard;
    this.tvCarOwnerName = tvCarOwnerName;
    this.tvCarOwnerStatus = tvCarOwnerStatus;
    this.tvDistanceEnd = tvDistanceEnd;
    this.tvDistanceStart = tvDistanceStart;
    this.tvEndAddress = tvEndAddress;
    this.tvRate = tvRate;
    this.tvRouteDistance = tvRouteDistance;
    this.tvRouteEnd = tvRouteEnd;
    this.tvRouteStart = tvRouteStart;
    this.tvStartAddress = tvStartAddress;
    this.tvTime = tvTime;
  }

  /**
   * Returns the same root instance on every call; the public fields point at views beneath it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false, so the root is not attached and gets no layout params
   * from a container.
   */
  @NonNull
  public static ActivityFindCarOwnerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it without a
   * check; when false, parent may be null and only supplies layout params.
   */
  @NonNull
  public static ActivityFindCarOwnerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result the layout's own root; with true LayoutInflater would return
    // the parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_find_car_owner_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree not made by inflate, as long as it holds these IDs with matching view
   * types.
   */
  @NonNull
  public static ActivityFindCarOwnerDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Lookups run in alphabetical order of ID name, so only the first absent one is reported; if
      // btn_location and tv_rate are both missing, btn_back and btn_invite_car_owner are found, id
      // holds R.id.btn_location at the break, and only that name appears.
      id = R.id.btn_back;
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_invite_car_owner;
      AppCompatButton btnInviteCarOwner = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteCarOwner == null) {
        break missingId;
      }

      id = R.id.btn_location;
      LinearLayout btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.end_address_card;
      LinearLayout endAddressCard = ViewBindings.findChildViewById(rootView, id);
      if (endAddressCard == null) {
        break missingId;
      }

      id = R.id.iv_car_owner_avatar;
      ImageView ivCarOwnerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCarOwnerAvatar == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.start_address_card;
      LinearLayout startAddressCard = ViewBindings.findChildViewById(rootView, id);
      if (startAddressCard == null) {
        break missingId;
      }

      id = R.id.tv_car_owner_name;
      TextView tvCarOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCarOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_car_owner_status;
      TextView tvCarOwnerStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCarOwnerStatus == null) {
        break missingId;
      }

      id = R.id.tv_distance_end;
      TextView tvDistanceEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceEnd == null) {
        break missingId;
      }

      id = R.id.tv_distance_start;
      TextView tvDistanceStart = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceStart == null) {
        break missingId;
      }

      id = R.id.tv_end_address;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tv_route_distance;
      TextView tvRouteDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteDistance == null) {
        break missingId;
      }

      id = R.id.tv_route_end;
      TextView tvRouteEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteEnd == null) {
        break missingId;
      }

      id = R.id.tv_route_start;
      TextView tvRouteStart = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteStart == null) {
        break missingId;
      }

      id = R.id.tv_start_address;
      TextView tvStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAddress == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ActivityFindCarOwnerDetailBinding((LinearLayout) rootView, btnBack,
          btnInviteCarOwner, btnLocation, endAddressCard, ivCarOwnerAvatar, mapContainer,
          startAddressCard, tvCarOwnerName, tvCarOwnerStatus, tvDistanceEnd, tvDistanceStart,
          tvEndAddress, tvRate, tvRouteDistance, tvRouteEnd, tvRouteStart, tvStartAddress, tvTime);
    }
    // id still holds the value assigned just before the failed lookup; getResourceName turns that
    // integer into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as NullPointerException carrying that name, so callers never receive a
    // half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
