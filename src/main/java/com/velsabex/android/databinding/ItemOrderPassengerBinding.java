/*
 * Resolves the layout item_order_passenger into a CardView root and seven TextViews looked up by
 * id. Callers use inflate, which delegates to bind, or call bind directly on an inflated root.
 * bind is the only caller of the private constructor, so every instance has all eight references
 * set.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ItemOrderPassengerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvOrderType;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Eight positional parameters, seven of them TextViews, so the argument order in bind is what
   * pairs each view with its field.
   */
  private ItemOrderPassengerBinding(@NonNull CardView rootView, @NonNull TextView tvEndAddress,
      @NonNull TextView tvLabel, @NonNull TextView tvOrderType, @NonNull TextView tvPrice,
      @NonNull TextView tvStartAddress, @NonNull TextView tvStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvEndAddress = tvEndAddress;
    this.tvLabel = tvLabel;
    this.tvOrderType = tvOrderType;
    this.tvPrice = tvPrice;
    this.tvStartAddress = tvStartAddress;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderPassengerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root's layout params to whatever
    // container later receives it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderPassengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, not the parent, so bind always
    // receives the card.
    View root = inflater.inflate(R.layout.item_order_passenger, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderPassengerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The seven lookups run in this order; the first absent id ends the block, and the rest are
      // not searched.
      id = R.id.tv_end_address;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_order_type;
      TextView tvOrderType = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderType == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_start_address;
      TextView tvStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAddress == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // ClassCastException is still possible here, after all children were found, if the root is
      // not a CardView.
      return new ItemOrderPassengerBinding((CardView) rootView, tvEndAddress, tvLabel, tvOrderType,
          tvPrice, tvStartAddress, tvStatus, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the resource name; for a missing tv_order_type, the message
    // ends in id/tv_order_type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
