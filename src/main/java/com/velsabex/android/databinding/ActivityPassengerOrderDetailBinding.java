/*
 * Holds typed references to the views of the passenger order detail layout so callers reach each
 * widget without repeated lookups. A caller either inflates the layout through one of the two
 * inflate methods, both of which end in bind, or passes an already inflated view straight to bind.
 * bind looks up every required child id in a fixed order. Only when all of them are found does it
 * call the private constructor, which stores the root and each child in final fields. The first id
 * not found aborts binding with a NullPointerException naming that id, so a partly filled instance
 * is never returned.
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

/**
 * Implements ViewBinding so code that knows only that interface can still reach the top-level view
 * through getRoot. Instances come only from bind, because the constructor is private.
 */
public final class ActivityPassengerOrderDetailBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the layout. bind casts the passed view to this type, so a root of
   * any other type fails with ClassCastException instead of producing a binding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView rather than a button type, so only TextView members are reachable
   * through this field. Click listeners still attach through the methods inherited from View.
   */
  @NonNull
  public final TextView btnAcceptInvite;

  @NonNull
  public final AppCompatButton btnAcceptOrder;

  /**
   * A LinearLayout container rather than a button widget, so a listener set here receives taps on
   * the container area that its children do not consume themselves.
   */
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final LinearLayout btnQuickLocation;

  @NonNull
  public final TextView btnSendMsg;

  @NonNull
  public final LinearLayout confirmationHeader;

  @NonNull
  public final ImageView ivPassengerAvatar;

  /**
   * bind only checks that this container exists; its children are whatever the layout or later
   * code places inside it.
   */
  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final LinearLayout routeInfoOverlay;

  @NonNull
  public final TextView tvCompatibility;

  @NonNull
  public final TextView tvConfirmationTime;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvEndLocation;

  @NonNull
  public final TextView tvHighwayFee;

  @NonNull
  public final TextView tvPassengerCount;

  @NonNull
  public final TextView tvPassengerName;

  @NonNull
  public final TextView tvPassengerStatus;

  @NonNull
  public final TextView tvPaymentStatus;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceLabel;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextView tvRideTime;

  @NonNull
  public final TextView tvRouteTotalDistance;

  @NonNull
  public final TextView tvServiceType;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvStartLocation;

  @NonNull
  public final TextView tvTotalDistance;

  private ActivityPassengerOrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAcceptInvite, @NonNull AppCompatButton btnAcceptOrder,
      @NonNull LinearLayout btnBack, @NonNull LinearLayout btnQuickLocation,
      @NonNull TextView btnSendMsg, @NonNull LinearLayout confirmationHeader,
      @NonNull ImageView ivPassengerAvatar, @NonNull FrameLayout mapContainer,
      @NonNull LinearLayout routeInfoOverlay, @NonNull TextView tvCompatibility,
      @NonNull TextView tvConfirmationTime, @NonNull TextView tvDate, @NonNull TextView tvDistance,
      @NonNull TextView tvEndAddress, @NonNull TextView tvEndLocation,
      @NonNull TextView tvHighwayFee, @NonNull TextView tvPassengerCount,
      @NonNull TextView tvPassengerName, @NonNull TextView tvPassengerStatus,
      @NonNull TextView tvPaymentStatus, @NonNull TextView tvPrice, @NonNull TextView tvPriceLabel,
      @NonNull TextView tvPriceUnit, @NonNull TextView tvRideTime,
      @NonNull TextView tvRouteTotalDistance, @NonNull TextView tvServiceType,
      @NonNull TextView tvStartAddress, @NonNull TextView tvStartLocation,
      @NonNull TextView tvTotalDistance) {
    this.rootView = rootView;
    this.btnAcceptInvite = btnAcceptInvite;
    this.btnAcceptOrder = btnAcceptOrder;
    this.btnBack = btnBack;
    this.btnQuickLocation = btnQuickLocation;
    this.btnSendMsg = btnSendMsg;
    this.confirmationHeader = confirmationHeader;
    this.ivPassengerAvatar = ivPassengerAvatar;
    this.mapContainer = mapContainer;
    this.routeInfoOverlay = routeInfoOverlay;
    this.tvCompatibility = tvCompatibility;
    this.tvConfirmationTime = tvConfirmationTime;
    this.tvDate = tvDate;
    this.tvDistance = tvDistance;
    this.tvEndAddress = tvEndAddress;
    this.tvEndLocation = tvEndLocation;
    this.tvHighwayFee = tvHighwayFee;
    this.tvPassengerCount = tvPassengerCount;
    this.tvPassengerName = tvPassengerName;
    this.tvPassengerStatus = tvPassengerStatus;
    this.tvPaymentStatus = tvPaymentStatus;
    this.tvPrice = tvPrice;
    this.tvPriceLabel = tvPriceLabel;
    this.tvPriceUnit = tvPriceUnit;
    this.tvRideTime = tvRideTime;
    this.tvRouteTotalDistance = tvRouteTotalDistance;
    this.tvServiceType = tvServiceType;
    this.tvStartAddress = tvStartAddress;
    this.tvStartLocation = tvStartLocation;
    this.tvTotalDistance = tvTotalDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root then gets no parent-derived layout params and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityPassengerOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because parent.addView is then called on it
   * directly; a null parent in that case throws NullPointerException.
   */
  @NonNull
  public static ActivityPassengerOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build matching layout params for the
    // root, while the attach step stays under this method's control below.
    View root = inflater.inflate(R.layout.activity_passenger_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any requested attach. If a required view is missing, the exception is raised
    // while the root is already inside parent.
    return bind(root);
  }

  /**
   * Accepts any inflated view whose tree holds these ids, not only one produced by inflate. Each
   * lookup searches within rootView's own tree, so views with the same id elsewhere in the window
   * are not picked up.
   */
  @NonNull
  public static ActivityPassengerOrderDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes its id into id before searching, so at a break the variable names exactly
    // the view that failed. Checks run in the written order: with both tv_date and tv_price
    // absent, the break happens at tv_date and only that id is reported.
    missingId: {
      id = R.id.btn_accept_invite;
      TextView btnAcceptInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptInvite == null) {
        break missingId;
      }

      id = R.id.btn_accept_order;
      AppCompatButton btnAcceptOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptOrder == null) {
        break missingId;
      }

      id = R.id.btn_back;
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_quick_location;
      LinearLayout btnQuickLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickLocation == null) {
        break missingId;
      }

      id = R.id.btn_send_msg;
      TextView btnSendMsg = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMsg == null) {
        break missingId;
      }

      id = R.id.confirmation_header;
      LinearLayout confirmationHeader = ViewBindings.findChildViewById(rootView, id);
      if (confirmationHeader == null) {
        break missingId;
      }

      id = R.id.iv_passenger_avatar;
      ImageView ivPassengerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivPassengerAvatar == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.route_info_overlay;
      LinearLayout routeInfoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (routeInfoOverlay == null) {
        break missingId;
      }

      id = R.id.tv_compatibility;
      TextView tvCompatibility = ViewBindings.findChildViewById(rootView, id);
      if (tvCompatibility == null) {
        break missingId;
      }

      id = R.id.tv_confirmation_time;
      TextView tvConfirmationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmationTime == null) {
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

      id = R.id.tv_end_location;
      TextView tvEndLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvEndLocation == null) {
        break missingId;
      }

      id = R.id.tv_highway_fee;
      TextView tvHighwayFee = ViewBindings.findChildViewById(rootView, id);
      if (tvHighwayFee == null) {
        break missingId;
      }

      id = R.id.tv_passenger_count;
      TextView tvPassengerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerCount == null) {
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

      id = R.id.tv_payment_status;
      TextView tvPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatus == null) {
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

      id = R.id.tv_ride_time;
      TextView tvRideTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRideTime == null) {
        break missingId;
      }

      id = R.id.tv_route_total_distance;
      TextView tvRouteTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteTotalDistance == null) {
        break missingId;
      }

      id = R.id.tv_service_type;
      TextView tvServiceType = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceType == null) {
        break missingId;
      }

      id = R.id.tv_start_address;
      TextView tvStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAddress == null) {
        break missingId;
      }

      id = R.id.tv_start_location;
      TextView tvStartLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLocation == null) {
        break missingId;
      }

      id = R.id.tv_total_distance;
      TextView tvTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDistance == null) {
        break missingId;
      }

      // Reached only when all 29 lookups returned non-null. The cast of rootView happens here, so
      // a root of the wrong type surfaces only after every child was found.
      return new ActivityPassengerOrderDetailBinding((LinearLayout) rootView, btnAcceptInvite,
          btnAcceptOrder, btnBack, btnQuickLocation, btnSendMsg, confirmationHeader, ivPassengerAvatar,
          mapContainer, routeInfoOverlay, tvCompatibility, tvConfirmationTime, tvDate, tvDistance,
          tvEndAddress, tvEndLocation, tvHighwayFee, tvPassengerCount, tvPassengerName,
          tvPassengerStatus, tvPaymentStatus, tvPrice, tvPriceLabel, tvPriceUnit, tvRideTime,
          tvRouteTotalDistance, tvServiceType, tvStartAddress, tvStartLocation, tvTotalDistance);
    }
    // getResourceName turns the numeric id into its package:type/entry form, for example
    // <package>:id/tv_date, so the message names the view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never get a binding with empty fields; the
    // layout must define every id checked above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
