/*
 * Inflates or wraps the passenger order layout and keeps final references to fifteen of its child
 * views: two text buttons, an avatar image and twelve text fields for dates, addresses, distances,
 * count, phone, status and price. Both inflate overloads create the tree and delegate to bind.
 * bind checks each child in a fixed order and calls the private constructor only when all fifteen
 * are present. If one is missing, it throws a NullPointerException that names the first missing
 * id. Holding the references spares callers repeated id searches each time they fill a row.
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

public final class ItemPassengerOrderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnAcceptInvite;

  @NonNull
  public final TextView btnGoNow;

  @NonNull
  public final ImageView ivPassengerAvatar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvPassengerCount;

  @NonNull
  public final TextView tvPassengerPhone;

  @NonNull
  public final TextView tvPassengerStatus;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceLabel;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTotalDistance;

  /**
   * Private, so instances come only from bind, which passes no null view into these fields.
   */
  private ItemPassengerOrderBinding(@NonNull CardView rootView, @NonNull TextView btnAcceptInvite,
      @NonNull TextView btnGoNow, @NonNull ImageView ivPassengerAvatar, @NonNull TextView tvDate,
      @NonNull TextView tvDistance, @NonNull TextView tvEndAddress,
      @NonNull TextView tvPassengerCount, @NonNull TextView tvPassengerPhone,
      @NonNull TextView tvPassengerStatus, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceLabel, @NonNull TextView tvPriceUnit,
      @NonNull TextView tvStartAddress, @NonNull TextView tvTime,
      @NonNull TextView tvTotalDistance) {
    this.rootView = rootView;
    this.btnAcceptInvite = btnAcceptInvite;
    this.btnGoNow = btnGoNow;
    this.ivPassengerAvatar = ivPassengerAvatar;
    this.tvDate = tvDate;
    this.tvDistance = tvDistance;
    this.tvEndAddress = tvEndAddress;
    this.tvPassengerCount = tvPassengerCount;
    this.tvPassengerPhone = tvPassengerPhone;
    this.tvPassengerStatus = tvPassengerStatus;
    this.tvPrice = tvPrice;
    this.tvPriceLabel = tvPriceLabel;
    this.tvPriceUnit = tvPriceUnit;
    this.tvStartAddress = tvStartAddress;
    this.tvTime = tvTime;
    this.tvTotalDistance = tvTotalDistance;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given layout params from a container;
   * the caller places it.
   */
  @NonNull
  public static ItemPassengerOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPassengerOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater only uses parent to build layout params; the view
    // is added explicitly below when requested, and the same root then goes to bind.
    View root = inflater.inflate(R.layout.item_passenger_order, parent, false);
    // Requires a non-null parent when true; a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPassengerOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Fifteen lookups share one exit. Each sets id first, so a break leaves id naming the view
    // that failed. Because the checks run top to bottom, a layout missing both tv_price and
    // tv_time reports tv_price, and tv_time is never looked up.
    missingId: {
      id = R.id.btn_accept_invite;
      // findChildViewById looks only below rootView, so a matching id on rootView itself does not
      // count. Its generic result is cast to the local's type, so a view with the right id but
      // another class throws ClassCastException rather than being reported as missing.
      TextView btnAcceptInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptInvite == null) {
        break missingId;
      }

      id = R.id.btn_go_now;
      TextView btnGoNow = ViewBindings.findChildViewById(rootView, id);
      if (btnGoNow == null) {
        break missingId;
      }

      // The same iv_passenger_avatar and tv_distance ids are looked up by the card binding too;
      // each search stays within its own rootView, so the two layouts do not clash.
      id = R.id.iv_passenger_avatar;
      ImageView ivPassengerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivPassengerAvatar == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_end_address;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tv_passenger_count;
      TextView tvPassengerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerCount == null) {
        break missingId;
      }

      id = R.id.tv_passenger_phone;
      TextView tvPassengerPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerPhone == null) {
        break missingId;
      }

      id = R.id.tv_passenger_status;
      TextView tvPassengerStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerStatus == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_label;
      TextView tvPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_price_unit;
      TextView tvPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceUnit == null) {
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

      id = R.id.tv_total_distance;
      TextView tvTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDistance == null) {
        break missingId;
      }

      // Requires the layout root to be a CardView; another root type throws ClassCastException
      // here after all lookups have passed.
      return new ItemPassengerOrderBinding((CardView) rootView, btnAcceptInvite, btnGoNow,
          ivPassengerAvatar, tvDate, tvDistance, tvEndAddress, tvPassengerCount, tvPassengerPhone,
          tvPassengerStatus, tvPrice, tvPriceLabel, tvPriceUnit, tvStartAddress, tvTime,
          tvTotalDistance);
    }
    // getResourceName converts the int id into its package:type/entry name, so the exception text
    // identifies the view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
