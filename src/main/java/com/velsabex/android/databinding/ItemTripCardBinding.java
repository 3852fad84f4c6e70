/*
 * Binds the item_trip_card layout: a LinearLayout root with destination, status and time text
 * views and a payment button. Callers get an instance from inflate, which inflates the layout and
 * delegates to bind, or from bind on a view they already hold; bind finds all four children by id
 * and only then builds the object, so none of its fields is null.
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

public final class ItemTripCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tripDestinationText;

  /**
   * Declared as Button, so a view of another type under trip_payment_button throws
   * ClassCastException when bind assigns it.
   */
  @NonNull
  public final Button tripPaymentButton;

  @NonNull
  public final TextView tripStatusText;

  @NonNull
  public final TextView tripTimeText;

  private ItemTripCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tripDestinationText, @NonNull Button tripPaymentButton,
      @NonNull TextView tripStatusText, @NonNull TextView tripTimeText) {
    this.rootView = rootView;
    this.tripDestinationText = tripDestinationText;
    this.tripPaymentButton = tripPaymentButton;
    this.tripStatusText = tripStatusText;
    this.tripTimeText = tripTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached first so that bind always runs on the row's own root, whether or not it
    // is then added to parent.
    View root = inflater.inflate(R.layout.item_trip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripCardBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.trip_destination_text;
      TextView tripDestinationText = ViewBindings.findChildViewById(rootView, id);
      if (tripDestinationText == null) {
        break missingId;
      }

      id = R.id.trip_payment_button;
      // The result is cast to Button on assignment; the null check covers only an absent id, not a
      // view of another type.
      Button tripPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (tripPaymentButton == null) {
        break missingId;
      }

      id = R.id.trip_status_text;
      TextView tripStatusText = ViewBindings.findChildViewById(rootView, id);
      if (tripStatusText == null) {
        break missingId;
      }

      id = R.id.trip_time_text;
      TextView tripTimeText = ViewBindings.findChildViewById(rootView, id);
      if (tripTimeText == null) {
        break missingId;
      }

      return new ItemTripCardBinding((LinearLayout) rootView, tripDestinationText,
          tripPaymentButton, tripStatusText, tripTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
