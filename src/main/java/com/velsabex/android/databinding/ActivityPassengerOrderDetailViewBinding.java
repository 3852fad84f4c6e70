/*
 * Gives typed access to the views of the passenger order detail view layout, whose screen carries
 * call, more, safety centre and car owner widgets. Callers obtain an instance from either inflate
 * overload, which inflates the layout and hands the root to bind, or by calling bind on a view
 * they inflated themselves. bind resolves every required id in sequence and constructs the binding
 * only after all of them are found. A missing id stops binding at once with a NullPointerException
 * carrying that id's resource name.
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
 * Instances exist only through bind, since the constructor is private. getRoot satisfies the
 * ViewBinding interface.
 */
public final class ActivityPassengerOrderDetailViewBinding implements ViewBinding {
  /**
   * The layout's top-level view, cast from the view passed to bind; a root that is not a
   * LinearLayout fails that cast with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAcceptOrder;

  @NonNull
  public final LinearLayout btnBack;

  /**
   * btnCall, btnMore, btnSafetyCenter and btnSendMsg are all LinearLayout containers here, so
   * click listeners attach to the whole container rather than to a button widget.
   */
  @NonNull
  public final LinearLayout btnCall;

  @NonNull
  public final LinearLayout btnMore;

  @NonNull
  public final LinearLayout btnQuickLocation;

  @NonNull
  public final LinearLayout btnSafetyCenter;

  @NonNull
  public final LinearLayout btnSendMsg;

  /**
   * Only presence is checked by bind; no image content is set here.
   */
  @NonNull
  public final ImageView ivCarOwnerAvatar;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final LinearLayout routeInfoOverlay;

  @NonNull
  public final TextView tvCarModel;

  @NonNull
  public final TextView tvCarOwnerOrders;

  @NonNull
  public final TextView tvCarPlate;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvEndLocationName;

  @NonNull
  public final TextView tvPassengerCount;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRouteInfo;

  @NonNull
  public final TextView tvServiceType;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvStartLocationName;

  @NonNull
  public final TextView tvStatusSubtitle;

  @NonNull
  public final TextView tvStatusTitle;

  @NonNull
  public final TextView tvTripInfo;

  /**
   * Called only from bind once all 24 lookups have succeeded, so every field is non-null.
   * Parameters are positional and many share the TextView type, so the order here and in the call
   * inside bind must stay in step; a mismatch would compile but assign the wrong views.
   */
  private ActivityPassengerOrderDetailViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAcceptOrder, @NonNull LinearLayout btnBack,
      @NonNull LinearLayout btnCall, @NonNull LinearLayout btnMore,
      @NonNull LinearLayout btnQuickLocation, @NonNull LinearLayout btnSafetyCenter,
      @NonNull LinearLayout btnSendMsg, @NonNull ImageView ivCarOwnerAvatar,
      @NonNull FrameLayout mapContainer, @NonNull LinearLayout routeInfoOverlay,
      @NonNull TextView tvCarModel, @NonNull TextView tvCarOwnerOrders, @NonNull TextView tvCarPlate,
      @NonNull TextView tvEndAddress, @NonNull TextView tvEndLocationName,
      @NonNull TextView tvPassengerCount, @NonNull TextView tvPrice, @NonNull TextView tvRouteInfo,
      @NonNull TextView tvServiceType, @NonNull TextView tvStartAddress,
      @NonNull TextView tvStartLocationName, @NonNull TextView tvStatusSubtitle,
      @NonNull TextView tvStatusTitle, @NonNull TextView tvTripInfo) {
    this.rootView = rootView;
    this.btnAcceptOrder = btnAcceptOrder;
    this.btnBack = btnBack;
    this.btnCall = btnCall;
    this.btnMore = btnMore;
    this.btnQuickLocation = btnQuickLocation;
    this.btnSafetyCenter = btnSafetyCenter;
    this.btnSendMsg = btnSendMsg;
    this.ivCarOwnerAvatar = ivCarOwnerAvatar;
    this.mapContainer = mapContainer;
    this.routeInfoOverlay = routeInfoOverlay;
    this.tvCarModel = tvCarModel;
    this.tvCarOwnerOrders = tvCarOwnerOrders;
    this.tvCarPlate = tvCarPlate;
    this.tvEndAddress = tvEndAddress;
    this.tvEndLocationName = tvEndLocationName;
    this.tvPassengerCount = tvPassengerCount;
    this.tvPrice = tvPrice;
    this.tvRouteInfo = tvRouteInfo;
    this.tvServiceType = tvServiceType;
    this.tvStartAddress = tvStartAddress;
    this.tvStartLocationName = tvStartLocationName;
    this.tvStatusSubtitle = tvStatusSubtitle;
    this.tvStatusTitle = tvStatusTitle;
    this.tvTripInfo = tvTripInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the returned root has no parent and no
   * parent-derived layout params.
   */
  @NonNull
  public static ActivityPassengerOrderDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is called on it without a
   * check.
   */
  @NonNull
  public static ActivityPassengerOrderDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps parent available for building layout params while
    // the attach is done explicitly below.
    View root = inflater.inflate(R.layout.activity_passenger_order_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The attach, when requested, has already happened before bind runs, so a missing view throws
    // while the root sits in parent.
    return bind(root);
  }

  /**
   * Works on any inflated tree containing these ids, whatever inflated it. Lookups are limited to
   * rootView's own descendants.
   */
  @NonNull
  public static ActivityPassengerOrderDetailViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each search, so at any break it holds the id that was not found. The
    // order is fixed: if btn_call and tv_price are both absent, the break happens at btn_call and
    // only that id appears in the message.
    missingId: {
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

      id = R.id.btn_call;
      LinearLayout btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_more;
      LinearLayout btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_quick_location;
      LinearLayout btnQuickLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickLocation == null) {
        break missingId;
      }

      id = R.id.btn_safety_center;
      LinearLayout btnSafetyCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnSafetyCenter == null) {
        break missingId;
      }

      id = R.id.btn_send_msg;
      LinearLayout btnSendMsg = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMsg == null) {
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

      id = R.id.route_info_overlay;
      LinearLayout routeInfoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (routeInfoOverlay == null) {
        break missingId;
      }

      id = R.id.tv_car_model;
      TextView tvCarModel = ViewBindings.findChildViewById(rootView, id);
      if (tvCarModel == null) {
        break missingId;
      }

      id = R.id.tv_car_owner_orders;
      TextView tvCarOwnerOrders = ViewBindings.findChildViewById(rootView, id);
      if (tvCarOwnerOrders == null) {
        break missingId;
      }

      id = R.id.tv_car_plate;
      TextView tvCarPlate = ViewBindings.findChildViewById(rootView, id);
      if (tvCarPlate == null) {
        break missingId;
      }

      id = R.id.tv_end_address;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tv_end_location_name;
      TextView tvEndLocationName = ViewBindings.findChildViewById(rootView, id);
      if (tvEndLocationName == null) {
        break missingId;
      }

      id = R.id.tv_passenger_count;
      TextView tvPassengerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerCount == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_route_info;
      TextView tvRouteInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteInfo == null) {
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

      id = R.id.tv_start_location_name;
      TextView tvStartLocationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLocationName == null) {
        break missingId;
      }

      id = R.id.tv_status_subtitle;
      TextView tvStatusSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_status_title;
      TextView tvStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTitle == null) {
        break missingId;
      }

      id = R.id.tv_trip_info;
      TextView tvTripInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTripInfo == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root is cast to LinearLayout here,
      // after all children were found.
      return new ActivityPassengerOrderDetailViewBinding((LinearLayout) rootView, btnAcceptOrder,
          btnBack, btnCall, btnMore, btnQuickLocation, btnSafetyCenter, btnSendMsg, ivCarOwnerAvatar,
          mapContainer, routeInfoOverlay, tvCarModel, tvCarOwnerOrders, tvCarPlate, tvEndAddress,
          tvEndLocationName, tvPassengerCount, tvPrice, tvRouteInfo, tvServiceType, tvStartAddress,
          tvStartLocationName, tvStatusSubtitle, tvStatusTitle, tvTripInfo);
    }
    // Resolves the failing numeric id to a readable name of the form <package>:id/<entry>, for
    // example <package>:id/btn_call.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning a partly filled binding, so the layout must contain every id
    // checked above for bind to succeed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
