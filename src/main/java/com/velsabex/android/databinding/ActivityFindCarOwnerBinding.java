/*
 * Binds the find-car-owner layout, whose root is a LinearLayout, to sixteen typed child views,
 * including a RecyclerView and a SwipeRefreshLayout. The inflate overloads build the tree and
 * delegate to bind. bind looks each id up below the root in a fixed order and constructs the
 * binding only when none is missing. Every field of a constructed instance therefore refers to a
 * live view in that one tree, and nothing else is stored.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ActivityFindCarOwnerBinding implements ViewBinding {
  /**
   * LinearLayout root of the tree, returned by getRoot with its own type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView although named as a button, so the element with id btn_add_tip must be a
   * TextView or subclass; btn_prepay follows the same rule.
   */
  @NonNull
  public final TextView btnAddTip;

  /**
   * ImageView rather than a button class, so click handling set on it applies to an image;
   * btn_more is typed the same way.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final TextView btnPrepay;

  @NonNull
  public final LinearLayout emptyStateContainer;

  @NonNull
  public final RecyclerView rvPassengers;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvPassengerCount;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRouteEndMain;

  @NonNull
  public final TextView tvRouteStartMain;

  @NonNull
  public final TextView tvServiceType;

  @NonNull
  public final TextView tvSystemMatch;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTripDetails;

  /**
   * Called only by bind after all sixteen lookups succeed. Parameters keep the alphabetical id
   * order of bind, and a new view must be added to the field list, parameter list and assignment
   * list in step.
   */
  private ActivityFindCarOwnerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAddTip,
      @NonNull ImageView btnBack, @NonNull ImageView btnMore, @NonNull TextView btnPrepay,
      @NonNull LinearLayout emptyStateContainer, @NonNull RecyclerView rvPassengers,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvPassengerCount,
      @NonNull TextView tvPrice, @NonNull TextView tvRouteEndMain, @NonNull TextView tvRouteStartMain,
      @NonNull TextView tvServiceType, @NonNull TextView tvSystemMatch, @NonNull TextView tvTip,
      @NonNull TextView tvTitle, @NonNull TextView tvTripDetails) {
    this.rootView = rootView;
    this.btnAddTip = btnAddTip;
    this.btnBack = btnBack;
    this.btnMore = btnMore;
    this.btnPrepay = btnPrepay;
    this.emptyStateContainer = emptyStateContainer;
    this.rvPassengers = rvPassengers;
    this.swipeRefresh = swipeRefresh;
    this.tvPassengerCount = tvPassengerCount;
    this.tvPrice = tvPrice;
    this.tvRouteEndMain = tvRouteEndMain;
    this.tvRouteStartMain = tvRouteStartMain;
    this.tvServiceType = tvServiceType;
    this.tvSystemMatch = tvSystemMatch;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvTripDetails = tvTripDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindCarOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindCarOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's LinearLayout root even when parent
    // is given. Parent then only shapes the root's layout params until the optional addView below
    // attaches it.
    View root = inflater.inflate(R.layout.activity_find_car_owner, parent, false);
    // Attaching requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindCarOwnerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    // id is set before every lookup, so a break leaves it on the first missing view and later ones
    // are skipped; with rv_passengers and tv_tip both absent, only rv_passengers is reported.
    missingId: {
      id = R.id.btn_add_tip;
      TextView btnAddTip = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTip == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_prepay;
      TextView btnPrepay = ViewBindings.findChildViewById(rootView, id);
      if (btnPrepay == null) {
        break missingId;
      }

      id = R.id.empty_state_container;
      LinearLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      id = R.id.rv_passengers;
      // The lookup descends through every child subtree of rootView, so the list is found whether
      // or not it sits inside the refresh layout.
      RecyclerView rvPassengers = ViewBindings.findChildViewById(rootView, id);
      if (rvPassengers == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      // Found by its own id like the other views; the list and the refresh layout are separate
      // lookups, and either one missing stops the bind.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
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

      id = R.id.tv_route_end_main;
      TextView tvRouteEndMain = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteEndMain == null) {
        break missingId;
      }

      id = R.id.tv_route_start_main;
      TextView tvRouteStartMain = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteStartMain == null) {
        break missingId;
      }

      id = R.id.tv_service_type;
      TextView tvServiceType = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceType == null) {
        break missingId;
      }

      id = R.id.tv_system_match;
      TextView tvSystemMatch = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemMatch == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_trip_details;
      TextView tvTripDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvTripDetails == null) {
        break missingId;
      }

      // The LinearLayout cast requires rootView to be this layout's root; any other root class
      // throws ClassCastException once all sixteen lookups have passed.
      return new ActivityFindCarOwnerBinding((LinearLayout) rootView, btnAddTip, btnBack, btnMore,
          btnPrepay, emptyStateContainer, rvPassengers, swipeRefresh, tvPassengerCount, tvPrice,
          tvRouteEndMain, tvRouteStartMain, tvServiceType, tvSystemMatch, tvTip, tvTitle,
          tvTripDetails);
    }
    // The numeric id is mapped back to its resource name, such as one ending in
    // id/tv_trip_details, and raised as a NullPointerException so no partly bound object is ever
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
