/*
 * Resolves twenty-four child views of the layout R.layout.activity_car_owner_order_detail_view and
 * stores them, with the root, in final public fields. inflate creates the tree, and bind does the
 * lookups; an instance exists only when every lookup succeeds. Each lookup stores its id in one
 * shared variable before searching, so a failure can name the missing view in the thrown
 * exception. The view types include framework widgets, a CardView and a SlideToActView from the
 * com.ncorti.slidetoact library, so the layout must declare compatible classes under each id.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ncorti.slidetoact.SlideToActView;
import com.velsabex.android.R;

/**
 * A view binding class for the layout {@link R.layout#activity_car_owner_order_detail_view}.
 */
public final class ActivityCarOwnerOrderDetailViewBinding implements ViewBinding {
  /**
   * Private; getRoot is the only accessor, and bind fills it by casting its argument to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomUiContainer;

  /**
   * Although named as buttons, these fields are typed LinearLayout, so only View and ViewGroup
   * methods are available on them without a further cast.
   */
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final LinearLayout btnCallCarOwner;

  @NonNull
  public final LinearLayout btnMessageCarOwner;

  @NonNull
  public final LinearLayout btnMoreOptions;

  @NonNull
  public final LinearLayout btnQuickLocation;

  @NonNull
  public final LinearLayout containerPassengerButtons;

  @NonNull
  public final ImageView ivCarOwnerAvatar;

  @NonNull
  public final LinearLayout layoutNormalButton;

  /**
   * Typed as CardView from the AndroidX cardview library; the layout view under
   * layout_passenger_buttons must be a CardView or a subclass.
   */
  @NonNull
  public final CardView layoutPassengerButtons;

  /**
   * Typed FrameLayout, so callers can use ViewGroup methods such as addView on it directly.
   */
  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final LinearLayout routeInfoOverlay;

  /**
   * A third-party view type, so the layout must declare that same class under slide_to_act, or
   * bind fails at the cast with ClassCastException.
   */
  @NonNull
  public final SlideToActView slideToAct;

  @NonNull
  public final TextView tvButtonText;

  @NonNull
  public final TextView tvCarOwnerTailNumber;

  @NonNull
  public final TextView tvDepartureTime;

  @NonNull
  public final TextView tvEndLocation;

  @NonNull
  public final TextView tvPassengerCount;

  @NonNull
  public final TextView tvPickupLocation;

  @NonNull
  public final TextView tvRideStatusSubtitle;

  @NonNull
  public final TextView tvRideStatusTitle;

  /**
   * Bound from R.id.tvServiceType, an id written in camel case unlike the others, so the layout
   * must keep that exact spelling for this class to compile.
   */
  @NonNull
  public final TextView tvServiceType;

  @NonNull
  public final TextView tvStartLocation;

  @NonNull
  public final TextView tvTotalDistance;

  /**
   * Private, so every instance passes through bind; the twenty-five arguments arrive already
   * null-checked and are stored unchanged.
   */
  private ActivityCarOwnerOrderDetailViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomUiContainer, @NonNull LinearLayout btnBack,
      @NonNull LinearLayout btnCallCarOwner, @NonNull LinearLayout btnMessageCarOwner,
      @NonNull LinearLayout btnMoreOptions, @NonNull LinearLayout btnQuickLocation,
      @NonNull LinearLayout containerPassengerButtons, @NonNull ImageView ivCarOwnerAvatar,
      @NonNull LinearLayout layoutNormalButton, @NonNull CardView layoutPassengerButtons,
      @NonNull FrameLayout mapContainer, @NonNull LinearLayout routeInfoOverlay,
      @NonNull SlideToActView slideToAct, @NonNull TextView tvButtonText,
      @NonNull TextView tvCarOwnerTailNumber, @NonNull TextView tvDepartureTime,
      @NonNull TextView tvEndLocation, @NonNull TextView tvPassengerCount,
      @NonNull TextView tvPickupLocation, @NonNull TextView tvRideStatusSubtitle,
      @NonNull TextView tvRideStatusTitle, @NonNull TextView tvServiceType,
      @NonNull TextView tvStartLocation, @NonNull TextView tvTotalDistance) {
    this.rootView = rootView;
    this.bottomUiContainer = bottomUiContainer;
    this.btnBack = btnBack;
    this.btnCallCarOwner = btnCallCarOwner;
    this.btnMessageCarOwner = btnMessageCarOwner;
    this.btnMoreOptions = btnMoreOptions;
    this.btnQuickLocation = btnQuickLocation;
    this.containerPassengerButtons = containerPassengerButtons;
    this.ivCarOwnerAvatar = ivCarOwnerAvatar;
    this.layoutNormalButton = layoutNormalButton;
    this.layoutPassengerButtons = layoutPassengerButtons;
    this.mapContainer = mapContainer;
    this.routeInfoOverlay = routeInfoOverlay;
    this.slideToAct = slideToAct;
    this.tvButtonText = tvButtonText;
    this.tvCarOwnerTailNumber = tvCarOwnerTailNumber;
    this.tvDepartureTime = tvDepartureTime;
    this.tvEndLocation = tvEndLocation;
    this.tvPassengerCount = tvPassengerCount;
    this.tvPickupLocation = tvPickupLocation;
    this.tvRideStatusSubtitle = tvRideStatusSubtitle;
    this.tvRideStatusTitle = tvRideStatusTitle;
    this.tvServiceType = tvServiceType;
    this.tvStartLocation = tvStartLocation;
    this.tvTotalDistance = tvTotalDistance;
  }

  /**
   * Returns the root exactly as bind received it, after the LinearLayout cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarOwnerOrderDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither attached nor given layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarOwnerOrderDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false in every case and attaches afterwards; the parent, if
    // any, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_car_owner_order_detail_view, parent, false);
    // Requires a non-null parent whenever the flag is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes straight to bind, so the inflate paths enforce the same
    // missing-view rules as a direct bind call.
    return bind(root);
  }

  @NonNull
  public static ActivityCarOwnerOrderDetailViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any null lookup breaks out here, skipping the return and reaching the error path with id
    // still holding the failed view's id. Because the checks run in this fixed order, a layout
    // missing several views reports only the earliest one.
    missingId: {
      id = R.id.bottom_ui_container;
      // The lookup's generic return is cast to the declared local type, so a view of another class
      // under this id throws ClassCastException rather than reaching the null check.
      LinearLayout bottomUiContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomUiContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_call_car_owner;
      LinearLayout btnCallCarOwner = ViewBindings.findChildViewById(rootView, id);
      if (btnCallCarOwner == null) {
        break missingId;
      }

      id = R.id.btn_message_car_owner;
      LinearLayout btnMessageCarOwner = ViewBindings.findChildViewById(rootView, id);
      if (btnMessageCarOwner == null) {
        break missingId;
      }

      id = R.id.btn_more_options;
      LinearLayout btnMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreOptions == null) {
        break missingId;
      }

      id = R.id.btn_quick_location;
      LinearLayout btnQuickLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickLocation == null) {
        break missingId;
      }

      id = R.id.container_passenger_buttons;
      LinearLayout containerPassengerButtons = ViewBindings.findChildViewById(rootView, id);
      if (containerPassengerButtons == null) {
        break missingId;
      }

      id = R.id.iv_car_owner_avatar;
      ImageView ivCarOwnerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCarOwnerAvatar == null) {
        break missingId;
      }

      id = R.id.layout_normal_button;
      LinearLayout layoutNormalButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutNormalButton == null) {
        break missingId;
      }

      id = R.id.layout_passenger_buttons;
      CardView layoutPassengerButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassengerButtons == null) {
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

      id = R.id.slide_to_act;
      SlideToActView slideToAct = ViewBindings.findChildViewById(rootView, id);
      if (slideToAct == null) {
        break missingId;
      }

      id = R.id.tv_button_text;
      TextView tvButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvButtonText == null) {
        break missingId;
      }

      id = R.id.tv_car_owner_tail_number;
      TextView tvCarOwnerTailNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCarOwnerTailNumber == null) {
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

      id = R.id.tv_passenger_count;
      TextView tvPassengerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerCount == null) {
        break missingId;
      }

      id = R.id.tv_pickup_location;
      TextView tvPickupLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvPickupLocation == null) {
        break missingId;
      }

      id = R.id.tv_ride_status_subtitle;
      TextView tvRideStatusSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRideStatusSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_ride_status_title;
      TextView tvRideStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRideStatusTitle == null) {
        break missingId;
      }

      // The only lookup that uses a camel-case id; a missing view here is reported as
      // com.velsabex.android:id/tvServiceType.
      id = R.id.tvServiceType;
      TextView tvServiceType = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceType == null) {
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

      // Runs only after all twenty-four checks pass; the LinearLayout cast of rootView can still
      // throw if the layout's root is another type.
      return new ActivityCarOwnerOrderDetailViewBinding((LinearLayout) rootView, bottomUiContainer,
          btnBack, btnCallCarOwner, btnMessageCarOwner, btnMoreOptions, btnQuickLocation,
          containerPassengerButtons, ivCarOwnerAvatar, layoutNormalButton, layoutPassengerButtons,
          mapContainer, routeInfoOverlay, slideToAct, tvButtonText, tvCarOwnerTailNumber,
          tvDepartureTime, tvEndLocation, tvPassengerCount, tvPickupLocation, tvRideStatusSubtitle,
          tvRideStatusTitle, tvServiceType, tvStartLocation, tvTotalDistance);
    }
    // getResourceName turns the int id into package:type/entry text, for example
    // com.velsabex.android:id/map_container when that container is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the absent view as a NullPointerException that carries the resource name, rather
    // than returning a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
