/*
 * Binds the layout item_find_car_owner_card: it takes a CardView root and resolves one ImageView
 * and nine TextViews under it by id. inflate either creates the views or receives them, and always
 * delegates to bind, which is the only caller of the private constructor. The lookups run in a
 * fixed order and stop at the first absent id. An instance therefore exists only when all ten
 * views were found and have their declared types.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ItemFindCarOwnerCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed TextView, so the view with id btn_invite_car_owner must be a TextView or a subclass, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final TextView btnInviteCarOwner;

  @NonNull
  public final ImageView ivCarOwnerAvatar;

  @NonNull
  public final TextView tvCarOwnerName;

  @NonNull
  public final TextView tvCarOwnerStatus;

  @NonNull
  public final TextView tvDistanceEnd;

  @NonNull
  public final TextView tvDistanceStart;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvRouteEnd;

  @NonNull
  public final TextView tvRouteStart;

  @NonNull
  public final TextView tvTime;

  /**
   * Children arrive in field order and bind passes them by position, so swapping two TextView
   * arguments would still compile but would cross the references.
   */
  private ItemFindCarOwnerCardBinding(@NonNull CardView rootView,
      @NonNull TextView btnInviteCarOwner, @NonNull ImageView ivCarOwnerAvatar,
      @NonNull TextView tvCarOwnerName, @NonNull TextView tvCarOwnerStatus,
      @NonNull TextView tvDistanceEnd, @NonNull TextView tvDistanceStart, @NonNull TextView tvRate,
      @NonNull TextView tvRouteEnd, @NonNull TextView tvRouteStart, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnInviteCarOwner = btnInviteCarOwner;
    this.ivCarOwnerAvatar = ivCarOwnerAvatar;
    this.tvCarOwnerName = tvCarOwnerName;
    this.tvCarOwnerStatus = tvCarOwnerStatus;
    this.tvDistanceEnd = tvDistanceEnd;
    this.tvDistanceStart = tvDistanceStart;
    this.tvRate = tvRate;
    this.tvRouteEnd = tvRouteEnd;
    this.tvRouteStart = tvRouteStart;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFindCarOwnerCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFindCarOwnerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only to get layout params; attachment happens separately below,
    // so the returned view is always the card and never the parent.
    View root = inflater.inflate(R.layout.item_find_car_owner_card, parent, false);
    if (attachToParent) {
      // Runs before bind, so if bind then throws, the parent already holds the incomplete root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFindCarOwnerCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order; when several views are absent, only the first one listed
      // here is named in the exception.
      id = R.id.btn_invite_car_owner;
      TextView btnInviteCarOwner = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteCarOwner == null) {
        break missingId;
      }

      id = R.id.iv_car_owner_avatar;
      // findChildViewById is generic, so the result is cast to ImageView on assignment; a view of
      // another type with this id throws ClassCastException instead of breaking out.
      ImageView ivCarOwnerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCarOwnerAvatar == null) {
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

      id = R.id.tv_rate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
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

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded; the cast of the root to CardView can still
      // throw ClassCastException.
      return new ItemFindCarOwnerCardBinding((CardView) rootView, btnInviteCarOwner,
          ivCarOwnerAvatar, tvCarOwnerName, tvCarOwnerStatus, tvDistanceEnd, tvDistanceStart, tvRate, 
          tvRouteEnd, tvRouteStart, tvTime);
    }
    // With tv_rate absent, id still holds R.id.tv_rate here, and the message ends with id/tv_rate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
