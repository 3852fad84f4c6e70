/*
 * Inflates or wraps the passenger trip layout and holds final references to a payment button, a
 * LinearLayout container and four text views for destination, status, status tag and time.
 * Inflation paths end in bind, which resolves the six children in order and builds the binding
 * only when all of them exist.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ItemPassengerTripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPaymentAmount;

  @NonNull
  public final LinearLayout statusTagContainer;

  @NonNull
  public final TextView tvDestinationInfo;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStatusTag;

  @NonNull
  public final TextView tvTimeInfo;

  private ItemPassengerTripBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPaymentAmount, @NonNull LinearLayout statusTagContainer,
      @NonNull TextView tvDestinationInfo, @NonNull TextView tvStatus, @NonNull TextView tvStatusTag,
      @NonNull TextView tvTimeInfo) {
    this.rootView = rootView;
    this.btnPaymentAmount = btnPaymentAmount;
    this.statusTagContainer = statusTagContainer;
    this.tvDestinationInfo = tvDestinationInfo;
    this.tvStatus = tvStatus;
    this.tvStatusTag = tvStatusTag;
    this.tvTimeInfo = tvTimeInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is unattached and gets no container layout params.
   */
  @NonNull
  public static ItemPassengerTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPassengerTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params; attaching happens below, and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_passenger_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPassengerTripBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // One labeled block covers the six lookups; the first null breaks out with id set to that
    // view, so a layout lacking both tv_status and tv_time_info reports tv_status.
    missingId: {
      id = R.id.btn_payment_amount;
      // The found view is cast to Button through the generic return type, so a view with this id
      // of another class throws ClassCastException instead of being reported as missing.
      Button btnPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentAmount == null) {
        break missingId;
      }

      id = R.id.status_tag_container;
      LinearLayout statusTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusTagContainer == null) {
        break missingId;
      }

      id = R.id.tv_destination_info;
      TextView tvDestinationInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDestinationInfo == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_status_tag;
      TextView tvStatusTag = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTag == null) {
        break missingId;
      }

      id = R.id.tv_time_info;
      TextView tvTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemPassengerTripBinding((LinearLayout) rootView, btnPaymentAmount,
          statusTagContainer, tvDestinationInfo, tvStatus, tvStatusTag, tvTimeInfo);
    }
    // Builds the message from the resource name of the id that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
