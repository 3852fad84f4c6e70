/*
 * Binds the car-owner trip confirmation layout to typed references, one final field for each of
 * its fourteen child views plus the root LinearLayout. Control runs from either inflate overload
 * into bind, and bind into the private constructor. Because bind is the only caller of the
 * constructor and returns only after every lookup succeeds, any instance that exists has all
 * fields non-null. An instance holds no other state; it only points into one view tree, and the
 * caller keeps that tree in the hierarchy.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ActivityCarOwnerTripConfirmationBinding implements ViewBinding {
  /**
   * Top of the inflated tree, held privately and handed out by getRoot, which narrows the
   * ViewBinding return type from View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomUiContainer;

  @NonNull
  public final LinearLayout brandElement;

  @NonNull
  public final LinearLayout btnBack;

  /**
   * Declared as AppCompatButton, so the element with id btn_confirm_trip must be that class or a
   * subclass; otherwise the typed assignment in bind fails with ClassCastException before the null
   * check runs.
   */
  @NonNull
  public final AppCompatButton btnConfirmTrip;

  @NonNull
  public final LinearLayout btnQuickLocation;

  @NonNull
  public final LinearLayout layoutDepartureTime;

  @NonNull
  public final LinearLayout layoutSeatVehicleInfo;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final LinearLayout routeInfoOverlay;

  @NonNull
  public final TextView tvDepartureTime;

  @NonNull
  public final TextView tvEndLocation;

  @NonNull
  public final TextView tvSeatVehicleSummary;

  @NonNull
  public final TextView tvStartLocation;

  @NonNull
  public final TextView tvTotalDistance;

  /**
   * Only bind calls this, after all fourteen lookups are confirmed non-null. Parameters follow the
   * same order as the ids, which sort alphabetically, so a new view needs a field, a parameter, an
   * assignment and a lookup added in matching places.
   */
  private ActivityCarOwnerTripConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomUiContainer, @NonNull LinearLayout brandElement,
      @NonNull LinearLayout btnBack, @NonNull AppCompatButton btnConfirmTrip,
      @NonNull LinearLayout btnQuickLocation, @NonNull LinearLayout layoutDepartureTime,
      @NonNull LinearLayout layoutSeatVehicleInfo, @NonNull FrameLayout mapContainer,
      @NonNull LinearLayout routeInfoOverlay, @NonNull TextView tvDepartureTime,
      @NonNull TextView tvEndLocation, @NonNull TextView tvSeatVehicleSummary,
      @NonNull TextView tvStartLocation, @NonNull TextView tvTotalDistance) {
    this.rootView = rootView;
    this.bottomUiContainer = bottomUiContainer;
    this.brandElement = brandElement;
    this.btnBack = btnBack;
    this.btnConfirmTrip = btnConfirmTrip;
    this.btnQuickLocation = btnQuickLocation;
    this.layoutDepartureTime = layoutDepartureTime;
    this.layoutSeatVehicleInfo = layoutSeatVehicleInfo;
    this.mapContainer = mapContainer;
    this.routeInfoOverlay = routeInfoOverlay;
    this.tvDepartureTime = tvDepartureTime;
    this.tvEndLocation = tvEndLocation;
    this.tvSeatVehicleSummary = tvSeatVehicleSummary;
    this.tvStartLocation = tvStartLocation;
    this.tvTotalDistance = tvTotalDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarOwnerTripConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from any
    // container and the caller must place it in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarOwnerTripConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build the root's layout params
    // from parent's type, and it still returns the layout's own root rather than parent, which
    // bind needs. Attaching is then done by hand.
    View root = inflater.inflate(R.layout.activity_car_owner_trip_confirmation, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarOwnerTripConfirmationBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    // The lookups run in a fixed order, and id is reassigned before each one, so on a break it
    // holds the first absent id only. Later views are never searched, so if map_container and
    // tv_end_location were both absent, the error would name map_container alone.
    missingId: {
      id = R.id.bottom_ui_container;
      // findChildViewById searches the children of rootView and everything below them, not
      // rootView itself, so nesting depth in the layout does not matter.
      LinearLayout bottomUiContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomUiContainer == null) {
        break missingId;
      }

      id = R.id.brand_element;
      LinearLayout brandElement = ViewBindings.findChildViewById(rootView, id);
      if (brandElement == null) {
        break missingId;
      }

      id = R.id.btn_back;
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_confirm_trip;
      AppCompatButton btnConfirmTrip = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmTrip == null) {
        break missingId;
      }

      id = R.id.btn_quick_location;
      LinearLayout btnQuickLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickLocation == null) {
        break missingId;
      }

      id = R.id.layout_departure_time;
      LinearLayout layoutDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutDepartureTime == null) {
        break missingId;
      }

      id = R.id.layout_seat_vehicle_info;
      LinearLayout layoutSeatVehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeatVehicleInfo == null) {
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

      id = R.id.tv_departure_time;
      TextView tvDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartureTime == null) {
        break missingId;
      }

      id = R.id.tv_end_location;
      TextView tvEndLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvEndLocation == null) {
        break missingId;
      }

      id = R.id.tv_seat_vehicle_summary;
      TextView tvSeatVehicleSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatVehicleSummary == null) {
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

      // The cast assumes rootView is this layout's root LinearLayout; a view of another class
      // whose children carry these ids would pass every lookup and then throw ClassCastException
      // here.
      return new ActivityCarOwnerTripConfirmationBinding((LinearLayout) rootView, bottomUiContainer,
          brandElement, btnBack, btnConfirmTrip, btnQuickLocation, layoutDepartureTime,
          layoutSeatVehicleInfo, mapContainer, routeInfoOverlay, tvDepartureTime, tvEndLocation,
          tvSeatVehicleSummary, tvStartLocation, tvTotalDistance);
    }
    // getResourceName maps the numeric id back to its package:type/entry name, so a failed
    // tv_total_distance lookup yields a message ending in id/tv_total_distance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
