/*
 * Binds the car owner screen layout to typed fields. Its CoordinatorLayout root holds a
 * swipe-refresh layout, a nested scroll view, several LinearLayout containers, a progress bar,
 * filter and sort labels, and three tab groups of row, indicator image and label. Each of the
 * twenty-six child views is found by id once so callers skip repeated lookups. Both inflate
 * overloads inflate R.layout.fragment_car_owner and hand the root to bind, the only way to build
 * an instance. bind throws a NullPointerException naming the first missing id, so a returned
 * binding never has a null field.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class FragmentCarOwnerBinding implements ViewBinding {
  /**
   * Layout root; getRoot returns it typed as CoordinatorLayout, the same type bind casts to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Public fields are final and set once in the constructor, so a binding always points at the
   * views of the tree it was built from.
   */
  @NonNull
  public final TextView advancedFilterText;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LinearLayout carOwnerOrderListContainer;

  @NonNull
  public final TextView cityAllText;

  @NonNull
  public final TextView departureText;

  @NonNull
  public final LinearLayout destinationInputContainer;

  @NonNull
  public final TextView destinationText;

  @NonNull
  public final TextView districtText;

  @NonNull
  public final TextView filterClosest;

  @NonNull
  public final TextView filterExclusive;

  @NonNull
  public final TextView filterHighway;

  @NonNull
  public final TextView filterPaid;

  /**
   * Held with its concrete NestedScrollView type so callers can use its own methods without a
   * cast.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout passengerOrderListContainer;

  @NonNull
  public final ProgressBar passengerOrderLoading;

  @NonNull
  public final TextView smartSortText;

  /**
   * Typed as SwipeRefreshLayout so callers reach its methods directly.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Each of the three tabs has a LinearLayout row, an ImageView indicator and a TextView label,
   * all held as separate fields.
   */
  @NonNull
  public final LinearLayout tabCityOrders;

  @NonNull
  public final ImageView tabCityOrdersIndicator;

  @NonNull
  public final TextView tabCityOrdersText;

  @NonNull
  public final LinearLayout tabCrossCityOrders;

  @NonNull
  public final ImageView tabCrossCityOrdersIndicator;

  @NonNull
  public final TextView tabCrossCityOrdersText;

  @NonNull
  public final LinearLayout tabFrequentRoutes;

  @NonNull
  public final ImageView tabFrequentRoutesIndicator;

  @NonNull
  public final TextView tabFrequentRoutesText;

  /**
   * Only called from bind after every argument has been checked for null.
   */
  private FragmentCarOwnerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView advancedFilterText, @NonNull ImageView backgroundImage,
      @NonNull LinearLayout carOwnerOrderListContainer, @NonNull TextView cityAllText,
      @NonNull TextView departureText, @NonNull LinearLayout destinationInputContainer,
      @NonNull TextView destinationText, @NonNull TextView districtText,
      @NonNull TextView filterClosest, @NonNull TextView filterExclusive,
      @NonNull TextView filterHighway, @NonNull TextView filterPaid,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearLayout passengerOrderListContainer,
      @NonNull ProgressBar passengerOrderLoading, @NonNull TextView smartSortText,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayout tabCityOrders,
      @NonNull ImageView tabCityOrdersIndicator, @NonNull TextView tabCityOrdersText,
      @NonNull LinearLayout tabCrossCityOrders, @NonNull ImageView tabCrossCityOrdersIndicator,
      @NonNull TextView tabCrossCityOrdersText, @NonNull LinearLayout tabFrequentRoutes,
      @NonNull ImageView tabFrequentRoutesIndicator, @NonNull TextView tabFrequentRoutesText) {
    this.rootView = rootView;
    this.advancedFilterText = advancedFilterText;
    this.backgroundImage = backgroundImage;
    this.carOwnerOrderListContainer = carOwnerOrderListContainer;
    this.cityAllText = cityAllText;
    this.departureText = departureText;
    this.destinationInputContainer = destinationInputContainer;
    this.destinationText = destinationText;
    this.districtText = districtText;
    this.filterClosest = filterClosest;
    this.filterExclusive = filterExclusive;
    this.filterHighway = filterHighway;
    this.filterPaid = filterPaid;
    this.nestedScrollView = nestedScrollView;
    this.passengerOrderListContainer = passengerOrderListContainer;
    this.passengerOrderLoading = passengerOrderLoading;
    this.smartSortText = smartSortText;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabCityOrders = tabCityOrders;
    this.tabCityOrdersIndicator = tabCityOrdersIndicator;
    this.tabCityOrdersText = tabCityOrdersText;
    this.tabCrossCityOrders = tabCrossCityOrders;
    this.tabCrossCityOrdersIndicator = tabCrossCityOrdersIndicator;
    this.tabCrossCityOrdersText = tabCrossCityOrdersText;
    this.tabFrequentRoutes = tabFrequentRoutes;
    this.tabFrequentRoutesIndicator = tabFrequentRoutesIndicator;
    this.tabFrequentRoutesText = tabFrequentRoutesText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same root object on every call, narrowed to CoordinatorLayout.
    return rootView;
  }

  @NonNull
  public static FragmentCarOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes from XML are not turned into layout params during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so inflate returns this layout's root, which bind then casts; when a
    // parent is given it only supplies layout params at this step.
    View root = inflater.inflate(R.layout.fragment_car_owner, parent, false);
    if (attachToParent) {
      // Setting attachToParent to true requires a non-null parent, since addView is called on it
      // directly; adding after inflation gives the same tree as attaching during it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarOwnerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups follow the field order, which is alphabetical by field name, not the order the views
    // sit in the layout; with several views missing, only the earliest in this order is reported.
    missingId: {
      // Id constants keep the layout's own spelling: camelCase for some views such as
      // advancedFilterText and snake_case for others such as background_image. Renaming an id in
      // the layout therefore means changing the matching R.id reference here.
      id = R.id.advancedFilterText;
      TextView advancedFilterText = ViewBindings.findChildViewById(rootView, id);
      if (advancedFilterText == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.car_owner_order_list_container;
      LinearLayout carOwnerOrderListContainer = ViewBindings.findChildViewById(rootView, id);
      if (carOwnerOrderListContainer == null) {
        break missingId;
      }

      id = R.id.cityAllText;
      TextView cityAllText = ViewBindings.findChildViewById(rootView, id);
      if (cityAllText == null) {
        break missingId;
      }

      id = R.id.departureText;
      TextView departureText = ViewBindings.findChildViewById(rootView, id);
      if (departureText == null) {
        break missingId;
      }

      id = R.id.destination_input_container;
      LinearLayout destinationInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (destinationInputContainer == null) {
        break missingId;
      }

      id = R.id.destinationText;
      TextView destinationText = ViewBindings.findChildViewById(rootView, id);
      if (destinationText == null) {
        break missingId;
      }

      id = R.id.districtText;
      TextView districtText = ViewBindings.findChildViewById(rootView, id);
      if (districtText == null) {
        break missingId;
      }

      id = R.id.filterClosest;
      TextView filterClosest = ViewBindings.findChildViewById(rootView, id);
      if (filterClosest == null) {
        break missingId;
      }

      id = R.id.filterExclusive;
      TextView filterExclusive = ViewBindings.findChildViewById(rootView, id);
      if (filterExclusive == null) {
        break missingId;
      }

      id = R.id.filterHighway;
      TextView filterHighway = ViewBindings.findChildViewById(rootView, id);
      if (filterHighway == null) {
        break missingId;
      }

      id = R.id.filterPaid;
      TextView filterPaid = ViewBindings.findChildViewById(rootView, id);
      if (filterPaid == null) {
        break missingId;
      }

      // A layout without this scroll view fails here even if every earlier view exists, and the
      // exception names nestedScrollView.
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.passenger_order_list_container;
      LinearLayout passengerOrderListContainer = ViewBindings.findChildViewById(rootView, id);
      if (passengerOrderListContainer == null) {
        break missingId;
      }

      id = R.id.passenger_order_loading;
      ProgressBar passengerOrderLoading = ViewBindings.findChildViewById(rootView, id);
      if (passengerOrderLoading == null) {
        break missingId;
      }

      id = R.id.smartSortText;
      TextView smartSortText = ViewBindings.findChildViewById(rootView, id);
      if (smartSortText == null) {
        break missingId;
      }

      // Checked after smartSortText and before any tab view, because lookups run in field order.
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tabCityOrders;
      LinearLayout tabCityOrders = ViewBindings.findChildViewById(rootView, id);
      if (tabCityOrders == null) {
        break missingId;
      }

      // Tab rows use camelCase ids while their indicators and labels use snake_case, so
      // tabCityOrders and tab_city_orders_indicator are separate constants.
      id = R.id.tab_city_orders_indicator;
      ImageView tabCityOrdersIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabCityOrdersIndicator == null) {
        break missingId;
      }

      id = R.id.tab_city_orders_text;
      TextView tabCityOrdersText = ViewBindings.findChildViewById(rootView, id);
      if (tabCityOrdersText == null) {
        break missingId;
      }

      id = R.id.tabCrossCityOrders;
      LinearLayout tabCrossCityOrders = ViewBindings.findChildViewById(rootView, id);
      if (tabCrossCityOrders == null) {
        break missingId;
      }

      id = R.id.tab_cross_city_orders_indicator;
      ImageView tabCrossCityOrdersIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabCrossCityOrdersIndicator == null) {
        break missingId;
      }

      id = R.id.tab_cross_city_orders_text;
      TextView tabCrossCityOrdersText = ViewBindings.findChildViewById(rootView, id);
      if (tabCrossCityOrdersText == null) {
        break missingId;
      }

      id = R.id.tabFrequentRoutes;
      LinearLayout tabFrequentRoutes = ViewBindings.findChildViewById(rootView, id);
      if (tabFrequentRoutes == null) {
        break missingId;
      }

      id = R.id.tab_frequent_routes_indicator;
      ImageView tabFrequentRoutesIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabFrequentRoutesIndicator == null) {
        break missingId;
      }

      id = R.id.tab_frequent_routes_text;
      TextView tabFrequentRoutesText = ViewBindings.findChildViewById(rootView, id);
      if (tabFrequentRoutesText == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException after all
      // twenty-six lookups have passed.
      return new FragmentCarOwnerBinding((CoordinatorLayout) rootView, advancedFilterText,
          backgroundImage, carOwnerOrderListContainer, cityAllText, departureText,
          destinationInputContainer, destinationText, districtText, filterClosest, filterExclusive,
          filterHighway, filterPaid, nestedScrollView, passengerOrderListContainer,
          passengerOrderLoading, smartSortText, swipeRefreshLayout, tabCityOrders,
          tabCityOrdersIndicator, tabCityOrdersText, tabCrossCityOrders,
          tabCrossCityOrdersIndicator, tabCrossCityOrdersText, tabFrequentRoutes,
          tabFrequentRoutesIndicator, tabFrequentRoutesText);
    }
    // Reached only by a break. If every view up to tabCrossCityOrders is found but
    // tab_cross_city_orders_indicator is not, id holds that constant, the message ends with
    // id/tab_cross_city_orders_indicator, and the remaining lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
