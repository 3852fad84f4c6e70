/*
 * Binds the home screen layout to typed fields. `inflate` builds the view tree from the
 * `fragment_home` layout resource and passes its root to `bind`. `bind` looks up nineteen views by
 * ID below that root. It either returns a binding that holds all of them, or throws an exception
 * naming the first ID it could not find. Once built, the binding never changes: callers reach
 * views through the public final fields and the root through `getRoot`, and need only inflate or
 * bind before touching any field.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.recommendspot.ui.PointMarkerView;
import com.velsabex.android.R;

/**
 * Implements `ViewBinding` so code that handles bindings in general can fetch the root through
 * `getRoot` without knowing this concrete layout.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Outer view of the layout. `bind` casts the given root to `CoordinatorLayout` only after every
   * lookup has passed, so a layout with a different top element fails there with
   * `ClassCastException`, not with the missing-view message.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bannerCard;

  @NonNull
  public final LinearLayout bottomCardsContainer;

  @NonNull
  public final NestedScrollView bottomSheet;

  @NonNull
  public final LinearLayout brandHeader;

  @NonNull
  public final LinearLayout btnAddRoute;

  @NonNull
  public final LinearLayout destinationInputContainer;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * Declared as a plain `View`, so any view class placed under `map_scrim` satisfies the lookup;
   * only `View` methods are available on it without a further cast.
   */
  @NonNull
  public final View mapScrim;

  @NonNull
  public final LinearLayout passengerTripsList;

  @NonNull
  public final LinearLayout pickupInfoBubble;

  @NonNull
  public final TextView pickupInfoSubtitle;

  @NonNull
  public final TextView pickupInfoTitle;

  @NonNull
  public final TextView pickupLocationText;

  /**
   * The layout must declare exactly `PointMarkerView` or a subclass under `point_marker`,
   * otherwise the assignment in `bind` throws `ClassCastException`.
   */
  @NonNull
  public final PointMarkerView pointMarker;

  @NonNull
  public final LinearLayout quickLocationBtn;

  @NonNull
  public final LinearLayout routeSettingCard;

  @NonNull
  public final LinearLayout safetyCenterBtn;

  @NonNull
  public final LinearLayout tripsEmptyContainer;

  @NonNull
  public final LinearLayout tripsLoadingContainer;

  /**
   * Private, so instances come only from `bind`, which passes each argument only after a null
   * check on the found view. The constructor just stores the references.
   */
  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout bannerCard,
      @NonNull LinearLayout bottomCardsContainer, @NonNull NestedScrollView bottomSheet,
      @NonNull LinearLayout brandHeader, @NonNull LinearLayout btnAddRoute,
      @NonNull LinearLayout destinationInputContainer, @NonNull FrameLayout mapContainer,
      @NonNull View mapScrim, @NonNull LinearLayout passengerTripsList,
      @NonNull LinearLayout pickupInfoBubble, @NonNull TextView pickupInfoSubtitle,
      @NonNull TextView pickupInfoTitle, @NonNull TextView pickupLocationText,
      @NonNull PointMarkerView pointMarker, @NonNull LinearLayout quickLocationBtn,
      @NonNull LinearLayout routeSettingCard, @NonNull LinearLayout safetyCenterBtn,
      @NonNull LinearLayout tripsEmptyContainer, @NonNull LinearLayout tripsLoadingContainer) {
    this.rootView = rootView;
    this.bannerCard = bannerCard;
    this.bottomCardsContainer = bottomCardsContainer;
    this.bottomSheet = bottomSheet;
    this.brandHeader = brandHeader;
    this.btnAddRoute = btnAddRoute;
    this.destinationInputContainer = destinationInputContainer;
    this.mapContainer = mapContainer;
    this.mapScrim = mapScrim;
    this.passengerTripsList = passengerTripsList;
    this.pickupInfoBubble = pickupInfoBubble;
    this.pickupInfoSubtitle = pickupInfoSubtitle;
    this.pickupInfoTitle = pickupInfoTitle;
    this.pickupLocationText = pickupLocationText;
    this.pointMarker = pointMarker;
    this.quickLocationBtn = quickLocationBtn;
    this.routeSettingCard = routeSettingCard;
    this.safetyCenterBtn = safetyCenterBtn;
    this.tripsEmptyContainer = tripsEmptyContainer;
    this.tripsLoadingContainer = tripsLoadingContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so `LayoutInflater` has nothing to build `LayoutParams` from and drops
    // the root element's `layout_*` attributes; the three-argument form keeps them when a
    // container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against `parent` while passing `false` lets the inflater create `LayoutParams`
    // that suit `parent` without adding the view. The view is then added explicitly below, only
    // when asked.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Passing `attachToParent` as `true` with a null `parent` throws `NullPointerException`
      // here, before any lookup runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root already inflated from `fragment_home`, not only one made by `inflate`.
   * Lookups run in a fixed order and stop at the first failure. For example, if both
   * `btn_add_route` and `map_container` were absent, only `btn_add_route` would be reported, and
   * `map_container` would show up only after the first is restored.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.banner_card;
      // `findChildViewById` searches the descendants of `rootView`, never `rootView` itself, and
      // returns null when `rootView` is not a `ViewGroup`. Its generic result is cast to the
      // declared type at this assignment, so a view of the wrong class under this ID throws
      // `ClassCastException` instead of breaking out.
      LinearLayout bannerCard = ViewBindings.findChildViewById(rootView, id);
      if (bannerCard == null) {
        break missingId;
      }

      id = R.id.bottom_cards_container;
      LinearLayout bottomCardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomCardsContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      NestedScrollView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.brand_header;
      LinearLayout brandHeader = ViewBindings.findChildViewById(rootView, id);
      if (brandHeader == null) {
        break missingId;
      }

      id = R.id.btn_add_route;
      LinearLayout btnAddRoute = ViewBindings.findChildViewById(rootView, id);
      if (btnAddRoute == null) {
        break missingId;
      }

      id = R.id.destination_input_container;
      LinearLayout destinationInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (destinationInputContainer == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.map_scrim;
      View mapScrim = ViewBindings.findChildViewById(rootView, id);
      if (mapScrim == null) {
        break missingId;
      }

      id = R.id.passenger_trips_list;
      LinearLayout passengerTripsList = ViewBindings.findChildViewById(rootView, id);
      if (passengerTripsList == null) {
        break missingId;
      }

      id = R.id.pickup_info_bubble;
      LinearLayout pickupInfoBubble = ViewBindings.findChildViewById(rootView, id);
      if (pickupInfoBubble == null) {
        break missingId;
      }

      id = R.id.pickup_info_subtitle;
      TextView pickupInfoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pickupInfoSubtitle == null) {
        break missingId;
      }

      id = R.id.pickup_info_title;
      TextView pickupInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickupInfoTitle == null) {
        break missingId;
      }

      id = R.id.pickup_location_text;
      TextView pickupLocationText = ViewBindings.findChildViewById(rootView, id);
      if (pickupLocationText == null) {
        break missingId;
      }

      id = R.id.point_marker;
      PointMarkerView pointMarker = ViewBindings.findChildViewById(rootView, id);
      if (pointMarker == null) {
        break missingId;
      }

      id = R.id.quick_location_btn;
      LinearLayout quickLocationBtn = ViewBindings.findChildViewById(rootView, id);
      if (quickLocationBtn == null) {
        break missingId;
      }

      id = R.id.route_setting_card;
      LinearLayout routeSettingCard = ViewBindings.findChildViewById(rootView, id);
      if (routeSettingCard == null) {
        break missingId;
      }

      id = R.id.safety_center_btn;
      LinearLayout safetyCenterBtn = ViewBindings.findChildViewById(rootView, id);
      if (safetyCenterBtn == null) {
        break missingId;
      }

      id = R.id.trips_empty_container;
      LinearLayout tripsEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripsEmptyContainer == null) {
        break missingId;
      }

      id = R.id.trips_loading_container;
      LinearLayout tripsLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripsLoadingContainer == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups found a view, so every field of the new binding is
      // non-null.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, bannerCard, bottomCardsContainer,
          bottomSheet, brandHeader, btnAddRoute, destinationInputContainer, mapContainer, mapScrim,
          passengerTripsList, pickupInfoBubble, pickupInfoSubtitle, pickupInfoTitle,
          pickupLocationText, pointMarker, quickLocationBtn, routeSettingCard, safetyCenterBtn,
          tripsEmptyContainer, tripsLoadingContainer);
    }
    // id still holds the lookup that failed, so the message names it in package:type/entry form,
    // e.g. "com.velsabex.android:id/banner_card".
    String missingId = rootView.getResources().getResourceName(id);
    // Views found before the failing lookup are discarded; no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
