/*
 * Holds typed references to the views of the activity_order layout: a back button, two tabs each
 * with a label and an indicator, and a swipe-refresh container around the order list. inflate
 * builds the tree from the layout and passes it to bind. bind looks up all nine children by id in
 * a fixed order and constructs the binding only once every lookup has succeeded. Because the
 * constructor is private and called only from there, a returned binding never carries a null
 * field.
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

public final class ActivityOrderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(); it is the same object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final View indicatorCarOwnerTrips;

  @NonNull
  public final View indicatorPassengerOrders;

  @NonNull
  public final RecyclerView rvOrders;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout tabCarOwnerTrips;

  @NonNull
  public final LinearLayout tabPassengerOrders;

  @NonNull
  public final TextView tvCarOwnerTrips;

  @NonNull
  public final TextView tvPassengerOrders;

  private ActivityOrderBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull View indicatorCarOwnerTrips, @NonNull View indicatorPassengerOrders,
      @NonNull RecyclerView rvOrders, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull LinearLayout tabCarOwnerTrips, @NonNull LinearLayout tabPassengerOrders,
      @NonNull TextView tvCarOwnerTrips, @NonNull TextView tvPassengerOrders) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.indicatorCarOwnerTrips = indicatorCarOwnerTrips;
    this.indicatorPassengerOrders = indicatorPassengerOrders;
    this.rvOrders = rvOrders;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabCarOwnerTrips = tabCarOwnerTrips;
    this.tabPassengerOrders = tabPassengerOrders;
    this.tvCarOwnerTrips = tvCarOwnerTrips;
    this.tvPassengerOrders = tvPassengerOrders;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind needs; when
    // attaching is requested, it is done separately through addView.
    View root = inflater.inflate(R.layout.activity_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so breaking out of this block leaves id holding
    // the first view not found. The lookups run in field order, so if both rv_orders and
    // tv_car_owner_trips are absent, the error names rv_orders.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches rootView's descendants and returns the match typed as the
      // receiving variable. A view under this id that is not an ImageView throws
      // ClassCastException at this assignment instead of reaching the null check.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.indicator_car_owner_trips;
      View indicatorCarOwnerTrips = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCarOwnerTrips == null) {
        break missingId;
      }

      id = R.id.indicator_passenger_orders;
      View indicatorPassengerOrders = ViewBindings.findChildViewById(rootView, id);
      if (indicatorPassengerOrders == null) {
        break missingId;
      }

      id = R.id.rv_orders;
      RecyclerView rvOrders = ViewBindings.findChildViewById(rootView, id);
      if (rvOrders == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_car_owner_trips;
      LinearLayout tabCarOwnerTrips = ViewBindings.findChildViewById(rootView, id);
      if (tabCarOwnerTrips == null) {
        break missingId;
      }

      id = R.id.tab_passenger_orders;
      LinearLayout tabPassengerOrders = ViewBindings.findChildViewById(rootView, id);
      if (tabPassengerOrders == null) {
        break missingId;
      }

      id = R.id.tv_car_owner_trips;
      TextView tvCarOwnerTrips = ViewBindings.findChildViewById(rootView, id);
      if (tvCarOwnerTrips == null) {
        break missingId;
      }

      id = R.id.tv_passenger_orders;
      TextView tvPassengerOrders = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerOrders == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires the layout root to be a
      // LinearLayout.
      return new ActivityOrderBinding((LinearLayout) rootView, btnBack, indicatorCarOwnerTrips,
          indicatorPassengerOrders, rvOrders, swipeRefreshLayout, tabCarOwnerTrips,
          tabPassengerOrders, tvCarOwnerTrips, tvPassengerOrders);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message; it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
