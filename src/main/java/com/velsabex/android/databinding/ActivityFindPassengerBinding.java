/*
 * Connects the activity_find_passenger layout to fourteen typed view fields, including a
 * RecyclerView, a SwipeRefreshLayout and an empty-state container. inflate builds the tree with
 * LayoutInflater and attaches it to a parent only if asked. It then passes the root to bind, which
 * resolves every ID beneath the root and hands the views to the private constructor. Nothing
 * changes after construction, and getRoot returns the top LinearLayout. A missing ID ends binding
 * with an exception that names it.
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

public final class ActivityFindPassengerBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout before storing it here, so the layout's top element
   * must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here btn_back must be an ImageView; another view type under that ID makes bind throw
   * ClassCastException at the lookup.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final LinearLayout emptyStateContainer;

  /**
   * bind only confirms that rv_passengers exists as a RecyclerView; it attaches no adapter.
   */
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
   * Private, with bind as its sole caller, so every field holds a view that was found.
   */
  private ActivityFindPassengerBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnMore, @NonNull LinearLayout emptyStateContainer,
      @NonNull RecyclerView rvPassengers, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvPassengerCount, @NonNull TextView tvPrice,
      @NonNull TextView tvRouteEndMain, @NonNull TextView tvRouteStartMain,
      @NonNull TextView tvServiceType, @NonNull TextView tvSystemMatch, @NonNull TextView tvTip,
      @NonNull TextView tvTitle, @NonNull TextView tvTripDetails) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnMore = btnMore;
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
  public static ActivityFindPassengerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as a null parent and false, so the root is neither attached nor given a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindPassengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root; letting LayoutInflater attach it would
    // return the parent, which bind would then search.
    View root = inflater.inflate(R.layout.activity_find_passenger, parent, false);
    // A true flag with a null parent throws NullPointerException at addView before any binding
    // happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root the caller already holds; only views under rootView are searched, not rootView
   * itself.
   */
  @NonNull
  public static ActivityFindPassengerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // If tv_price and tv_title are both absent, id is R.id.tv_price at the break, so only
      // tv_price is named until it is added and the next run stops at tv_title.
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

      id = R.id.empty_state_container;
      LinearLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      id = R.id.rv_passengers;
      RecyclerView rvPassengers = ViewBindings.findChildViewById(rootView, id);
      if (rvPassengers == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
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

      // Reached only after all fourteen lookups succeed; the root cast happens here, so a missing
      // child is reported before a wrong root type.
      return new ActivityFindPassengerBinding((LinearLayout) rootView, btnBack, btnMore,
          emptyStateContainer, rvPassengers, swipeRefresh, tvPassengerCount, tvPrice,
          tvRouteEndMain, tvRouteStartMain, tvServiceType, tvSystemMatch, tvTip, tvTitle,
          tvTripDetails);
    }
    // getResourceName expands the integer in id into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The name is appended to a fixed prefix; the exception type is NullPointerException, although
    // no null was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
