/*
 * Resolves the views of layout item_order_car_owner: a CardView root holding an ImageView, a
 * LinearLayout and nine TextViews, each found by id. inflate always inflates detached and, when
 * asked, adds the root to the parent before calling bind. bind checks the eleven ids in a fixed
 * order. A binding is built only when every lookup succeeds; otherwise the first missing id is
 * turned into its resource name and thrown.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ItemOrderCarOwnerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Bound as a LinearLayout, so the view with id ll_service_type must be a LinearLayout or a
   * subclass.
   */
  @NonNull
  public final LinearLayout llServiceType;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvPaidStatus;

  @NonNull
  public final TextView tvPassengerCode;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSettlementStatus;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * All twelve parameters are positional, so swapping two adjacent TextView arguments in bind
   * would still compile but would swap the references.
   */
  private ItemOrderCarOwnerBinding(@NonNull CardView rootView, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout llServiceType, @NonNull TextView tvEndAddress,
      @NonNull TextView tvLabel, @NonNull TextView tvPaidStatus,
      @NonNull TextView tvPassengerCode, @NonNull TextView tvPrice,
      @NonNull TextView tvSettlementStatus, @NonNull TextView tvStartAddress,
      @NonNull TextView tvStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.llServiceType = llServiceType;
    this.tvEndAddress = tvEndAddress;
    this.tvLabel = tvLabel;
    this.tvPaidStatus = tvPaidStatus;
    this.tvPassengerCode = tvPassengerCode;
    this.tvPrice = tvPrice;
    this.tvSettlementStatus = tvSettlementStatus;
    this.tvStartAddress = tvStartAddress;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderCarOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent; the caller must add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderCarOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the card root itself, which is the view bind searches and
    // casts.
    View root = inflater.inflate(R.layout.item_order_car_owner, parent, false);
    if (attachToParent) {
      // Adds the root before binding, so an exception from bind still leaves this root attached to
      // the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderCarOwnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_service_type;
      // The generic lookup is cast to LinearLayout on assignment, so a view of another type with
      // this id throws ClassCastException.
      LinearLayout llServiceType = ViewBindings.findChildViewById(rootView, id);
      if (llServiceType == null) {
        break missingId;
      }

      id = R.id.tv_end_address;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_paid_status;
      TextView tvPaidStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidStatus == null) {
        break missingId;
      }

      id = R.id.tv_passenger_code;
      TextView tvPassengerCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerCode == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_settlement_status;
      TextView tvSettlementStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSettlementStatus == null) {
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

      // This is the eleventh and last child lookup; falling through to the return means all eleven
      // were found.
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after every child was found.
      return new ItemOrderCarOwnerBinding((CardView) rootView, ivAvatar, llServiceType, tvEndAddress,
          tvLabel, tvPaidStatus, tvPassengerCode, tvPrice, tvSettlementStatus, tvStartAddress,
          tvStatus, tvTime);
    }
    // If tv_price were absent, id would still hold R.id.tv_price, and the message would end in
    // id/tv_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
