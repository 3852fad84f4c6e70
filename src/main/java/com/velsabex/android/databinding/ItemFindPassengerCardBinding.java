/*
 * Resolves the views of layout item_find_passenger_card under a CardView root: one ImageView and
 * eight TextViews, two of them with btn ids. inflate creates the layout and hands the root to
 * bind, and bind can also be called on a root inflated elsewhere. bind checks the ids in a fixed
 * order and throws on the first one that is absent, so an instance never holds a null reference.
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

public final class ItemFindPassengerCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Both btn fields are typed TextView, so bind requires their views to be TextViews or
   * subclasses.
   */
  @NonNull
  public final TextView btnAcceptInvite;

  @NonNull
  public final TextView btnDeclinePassenger;

  @NonNull
  public final ImageView ivPassengerAvatar;

  @NonNull
  public final TextView tvPassengerName;

  @NonNull
  public final TextView tvPassengerStatus;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvRouteEnd;

  @NonNull
  public final TextView tvRouteStart;

  @NonNull
  public final TextView tvTime;

  /**
   * Ten arguments are matched to the fields by position, and bind supplies them in declaration
   * order.
   */
  private ItemFindPassengerCardBinding(@NonNull CardView rootView,
      @NonNull TextView btnAcceptInvite, @NonNull TextView btnDeclinePassenger,
      @NonNull ImageView ivPassengerAvatar, @NonNull TextView tvPassengerName,
      @NonNull TextView tvPassengerStatus, @NonNull TextView tvRate, @NonNull TextView tvRouteEnd,
      @NonNull TextView tvRouteStart, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnAcceptInvite = btnAcceptInvite;
    this.btnDeclinePassenger = btnDeclinePassenger;
    this.ivPassengerAvatar = ivPassengerAvatar;
    this.tvPassengerName = tvPassengerName;
    this.tvPassengerStatus = tvPassengerStatus;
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
  public static ItemFindPassengerCardBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated detached and is not added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFindPassengerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the card root itself, which bind needs; the parent, if any,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.item_find_passenger_card, parent, false);
    // Needs a non-null parent: with a null parent and true, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFindPassengerCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // This is the first lookup, so a root without this view fails here before the other eight
      // are searched.
      id = R.id.btn_accept_invite;
      TextView btnAcceptInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptInvite == null) {
        break missingId;
      }

      id = R.id.btn_decline_passenger;
      TextView btnDeclinePassenger = ViewBindings.findChildViewById(rootView, id);
      if (btnDeclinePassenger == null) {
        break missingId;
      }

      id = R.id.iv_passenger_avatar;
      // The generic lookup is cast to ImageView on assignment; a view of the wrong type throws
      // ClassCastException, not the missing-view exception.
      ImageView ivPassengerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivPassengerAvatar == null) {
        break missingId;
      }

      id = R.id.tv_passenger_name;
      TextView tvPassengerName = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerName == null) {
        break missingId;
      }

      id = R.id.tv_passenger_status;
      TextView tvPassengerStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerStatus == null) {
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

      // Casts the root to CardView only after all nine children were found.
      return new ItemFindPassengerCardBinding((CardView) rootView, btnAcceptInvite,
          btnDeclinePassenger, ivPassengerAvatar, tvPassengerName, tvPassengerStatus, tvRate, tvRouteEnd, tvRouteStart, tvTime);
    }
    // getResourceName gives the package-qualified name, so a missing tv_time is reported as
    // com.velsabex.android:id/tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    // No instance is created, so if inflate attached the root first, the parent keeps that root
    // even though the call failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
