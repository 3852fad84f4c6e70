/*
 * Binds the activity_order_confirmation layout: address cards, a map container, two ride options
 * with price labels and selection icons, trip detail rows and a booking button. Callers either
 * inflate the layout or pass an existing tree to bind. bind resolves all twenty-nine child views
 * by id in a fixed order. It either returns a fully populated binding or throws, naming the first
 * id it could not find. The private constructor is reachable only from bind, so every public field
 * of a returned instance is non-null.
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
 * getRoot() from ViewBinding is narrowed here to return LinearLayout, so callers need no cast.
 */
public final class ActivityOrderConfirmationBinding implements ViewBinding {
  /**
   * The layout root, held privately and returned by getRoot(); bind supplies it cast to
   * LinearLayout, so a root of another type fails with ClassCastException before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomUiContainer;

  @NonNull
  public final LinearLayout brandElement;

  /**
   * Declared as a LinearLayout because that is how btn_back is read in this layout. The same
   * R.id.btn_back is bound as an ImageView in ActivityOrderBinding, so the declared type follows
   * each layout, not the id.
   */
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final AppCompatButton btnBookRide;

  @NonNull
  public final LinearLayout btnNoInvoice;

  @NonNull
  public final LinearLayout btnQuickLocation;

  @NonNull
  public final LinearLayout btnSafetyCenter;

  @NonNull
  public final LinearLayout carpoolOption;

  @NonNull
  public final LinearLayout endAddressCard;

  @NonNull
  public final ImageView ivCarpoolSelected;

  @NonNull
  public final ImageView ivPrivateRideSelected;

  @NonNull
  public final LinearLayout layoutDepartureTime;

  @NonNull
  public final LinearLayout layoutHighwayFee;

  @NonNull
  public final LinearLayout layoutPassengerCount;

  @NonNull
  public final LinearLayout layoutTripRemarks;

  /**
   * The only FrameLayout among the fields; this class just locates it, and any content placed
   * inside it is up to callers.
   */
  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final LinearLayout privateRideOption;

  @NonNull
  public final LinearLayout serviceOptionsContainer;

  @NonNull
  public final LinearLayout serviceOptionsTop;

  @NonNull
  public final LinearLayout startAddressCard;

  @NonNull
  public final TextView tvCarpoolPriceDisplay;

  @NonNull
  public final TextView tvDepartureTime;

  @NonNull
  public final TextView tvEndLocation;

  @NonNull
  public final TextView tvHighwayFee;

  @NonNull
  public final TextView tvPassengerCount;

  @NonNull
  public final TextView tvPrivateRidePriceDisplay;

  @NonNull
  public final TextView tvStartLocation;

  @NonNull
  public final TextView tvTotalDistance;

  @NonNull
  public final TextView tvTripRemarks;

  /**
   * Argument order must match the call in bind exactly. Most parameters share the types
   * LinearLayout or TextView, so a swapped pair would still compile and bind the wrong view to a
   * field.
   */
  private ActivityOrderConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomUiContainer, @NonNull LinearLayout brandElement,
      @NonNull LinearLayout btnBack, @NonNull AppCompatButton btnBookRide,
      @NonNull LinearLayout btnNoInvoice, @NonNull LinearLayout btnQuickLocation,
      @NonNull LinearLayout btnSafetyCenter, @NonNull LinearLayout carpoolOption,
      @NonNull LinearLayout endAddressCard, @NonNull ImageView ivCarpoolSelected,
      @NonNull ImageView ivPrivateRideSelected, @NonNull LinearLayout layoutDepartureTime,
      @NonNull LinearLayout layoutHighwayFee, @NonNull LinearLayout layoutPassengerCount,
      @NonNull LinearLayout layoutTripRemarks, @NonNull FrameLayout mapContainer,
      @NonNull LinearLayout privateRideOption, @NonNull LinearLayout serviceOptionsContainer,
      @NonNull LinearLayout serviceOptionsTop, @NonNull LinearLayout startAddressCard,
      @NonNull TextView tvCarpoolPriceDisplay, @NonNull TextView tvDepartureTime,
      @NonNull TextView tvEndLocation, @NonNull TextView tvHighwayFee,
      @NonNull TextView tvPassengerCount, @NonNull TextView tvPrivateRidePriceDisplay,
      @NonNull TextView tvStartLocation, @NonNull TextView tvTotalDistance,
      @NonNull TextView tvTripRemarks) {
    // Plain assignment with no null checks; the non-null guarantee rests on bind having checked
    // each view first.
    this.rootView = rootView;
    this.bottomUiContainer = bottomUiContainer;
    this.brandElement = brandElement;
    this.btnBack = btnBack;
    this.btnBookRide = btnBookRide;
    this.btnNoInvoice = btnNoInvoice;
    this.btnQuickLocation = btnQuickLocation;
    this.btnSafetyCenter = btnSafetyCenter;
    this.carpoolOption = carpoolOption;
    this.endAddressCard = endAddressCard;
    this.ivCarpoolSelected = ivCarpoolSelected;
    this.ivPrivateRideSelected = ivPrivateRideSelected;
    this.layoutDepartureTime = layoutDepartureTime;
    this.layoutHighwayFee = layoutHighwayFee;
    this.layoutPassengerCount = layoutPassengerCount;
    this.layoutTripRemarks = layoutTripRemarks;
    this.mapContainer = mapContainer;
    this.privateRideOption = privateRideOption;
    this.serviceOptionsContainer = serviceOptionsContainer;
    this.serviceOptionsTop = serviceOptionsTop;
    this.startAddressCard = startAddressCard;
    this.tvCarpoolPriceDisplay = tvCarpoolPriceDisplay;
    this.tvDepartureTime = tvDepartureTime;
    this.tvEndLocation = tvEndLocation;
    this.tvHighwayFee = tvHighwayFee;
    this.tvPassengerCount = tvPassengerCount;
    this.tvPrivateRidePriceDisplay = tvPrivateRidePriceDisplay;
    this.tvStartLocation = tvStartLocation;
    this.tvTotalDistance = tvTotalDistance;
    this.tvTripRemarks = tvTripRemarks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the root gets no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root itself rather than parent;
    // parent, when given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_order_confirmation, parent, false);
    // Attaching happens before bind, so if bind then throws, the root has already been added to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block exits early on the first null lookup, and id at that point names the missing view.
    // For example, if brand_element and tv_trip_remarks are both absent, the second step breaks
    // with id set to R.id.brand_element, and the later view is never checked.
    missingId: {
      id = R.id.bottom_ui_container;
      // findChildViewById searches rootView's descendants for the id and returns the match typed
      // as the receiving variable, or null when nothing has that id.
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
      // btn_back is read as a LinearLayout here; if this layout held a different view class under
      // that id, the assignment would throw ClassCastException instead of reaching the null check.
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_book_ride;
      AppCompatButton btnBookRide = ViewBindings.findChildViewById(rootView, id);
      if (btnBookRide == null) {
        break missingId;
      }

      id = R.id.btn_no_invoice;
      LinearLayout btnNoInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnNoInvoice == null) {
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

      id = R.id.carpool_option;
      LinearLayout carpoolOption = ViewBindings.findChildViewById(rootView, id);
      if (carpoolOption == null) {
        break missingId;
      }

      id = R.id.end_address_card;
      LinearLayout endAddressCard = ViewBindings.findChildViewById(rootView, id);
      if (endAddressCard == null) {
        break missingId;
      }

      id = R.id.iv_carpool_selected;
      ImageView ivCarpoolSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivCarpoolSelected == null) {
        break missingId;
      }

      id = R.id.iv_private_ride_selected;
      ImageView ivPrivateRideSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivateRideSelected == null) {
        break missingId;
      }

      id = R.id.layout_departure_time;
      LinearLayout layoutDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutDepartureTime == null) {
        break missingId;
      }

      id = R.id.layout_highway_fee;
      LinearLayout layoutHighwayFee = ViewBindings.findChildViewById(rootView, id);
      if (layoutHighwayFee == null) {
        break missingId;
      }

      id = R.id.layout_passenger_count;
      LinearLayout layoutPassengerCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassengerCount == null) {
        break missingId;
      }

      id = R.id.layout_trip_remarks;
      LinearLayout layoutTripRemarks = ViewBindings.findChildViewById(rootView, id);
      if (layoutTripRemarks == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.private_ride_option;
      LinearLayout privateRideOption = ViewBindings.findChildViewById(rootView, id);
      if (privateRideOption == null) {
        break missingId;
      }

      id = R.id.service_options_container;
      LinearLayout serviceOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceOptionsContainer == null) {
        break missingId;
      }

      id = R.id.service_options_top;
      LinearLayout serviceOptionsTop = ViewBindings.findChildViewById(rootView, id);
      if (serviceOptionsTop == null) {
        break missingId;
      }

      id = R.id.start_address_card;
      LinearLayout startAddressCard = ViewBindings.findChildViewById(rootView, id);
      if (startAddressCard == null) {
        break missingId;
      }

      id = R.id.tv_carpool_price_display;
      TextView tvCarpoolPriceDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvCarpoolPriceDisplay == null) {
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

      id = R.id.tv_private_ride_price_display;
      TextView tvPrivateRidePriceDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateRidePriceDisplay == null) {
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

      // tv_trip_remarks is the last lookup, so its absence is reported only when every earlier
      // view exists.
      id = R.id.tv_trip_remarks;
      TextView tvTripRemarks = ViewBindings.findChildViewById(rootView, id);
      if (tvTripRemarks == null) {
        break missingId;
      }

      // Reached only once all twenty-nine lookups returned views; the positional arguments follow
      // the constructor's parameter order one for one.
      return new ActivityOrderConfirmationBinding((LinearLayout) rootView, bottomUiContainer,
          brandElement, btnBack, btnBookRide, btnNoInvoice, btnQuickLocation, btnSafetyCenter,
          carpoolOption, endAddressCard, ivCarpoolSelected, ivPrivateRideSelected,
          layoutDepartureTime, layoutHighwayFee, layoutPassengerCount, layoutTripRemarks,
          mapContainer, privateRideOption, serviceOptionsContainer, serviceOptionsTop,
          startAddressCard, tvCarpoolPriceDisplay, tvDepartureTime, tvEndLocation, tvHighwayFee,
          tvPassengerCount, tvPrivateRidePriceDisplay, tvStartLocation, tvTotalDistance,
          tvTripRemarks);
    }
    // getResourceName converts the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if these resources do not contain the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an exception at inflate or bind time, naming the view, rather
    // than as a null field dereferenced later by the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
