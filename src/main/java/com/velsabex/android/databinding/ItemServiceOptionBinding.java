/*
 * Holds typed references to the views of the item_service_option layout: an icon, a radio button
 * and four text views under a LinearLayout root. Either inflate overload inflates the layout and
 * hands the root to bind, which looks up every child by id and calls the private constructor only
 * after all of them are found, so a built instance never has a missing field. Callers read the
 * public fields directly and use getRoot to place the row view.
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
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ItemServiceOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivServiceIcon;

  @NonNull
  public final AppCompatRadioButton rbServiceSelected;

  @NonNull
  public final TextView tvServiceDescription;

  @NonNull
  public final TextView tvServiceDiscount;

  @NonNull
  public final TextView tvServiceName;

  @NonNull
  public final TextView tvServicePrice;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each argument is non-null.
   */
  private ItemServiceOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivServiceIcon,
      @NonNull AppCompatRadioButton rbServiceSelected,
      @NonNull TextView tvServiceDescription, @NonNull TextView tvServiceDiscount,
      @NonNull TextView tvServiceName, @NonNull TextView tvServicePrice) {
    this.rootView = rootView;
    this.ivServiceIcon = ivServiceIcon;
    this.rbServiceSelected = rbServiceSelected;
    this.tvServiceDescription = tvServiceDescription;
    this.tvServiceDiscount = tvServiceDiscount;
    this.tvServiceName = tvServiceName;
    this.tvServicePrice = tvServicePrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so parent only supplies layout params here and the
    // addView call below does the attaching.
    View root = inflater.inflate(R.layout.item_service_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Reads the children from the newly inflated root; a layout whose ids don't match makes bind
    // throw.
    return bind(root);
  }

  @NonNull
  public static ItemServiceOptionBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // This order decides which id is named when several are missing: with both the icon and the
      // price absent, only iv_service_icon is reported.
      id = R.id.iv_service_icon;
      ImageView ivServiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceIcon == null) {
        break missingId;
      }

      id = R.id.rb_service_selected;
      AppCompatRadioButton rbServiceSelected = ViewBindings.findChildViewById(rootView, id);
      if (rbServiceSelected == null) {
        break missingId;
      }

      id = R.id.tv_service_description;
      TextView tvServiceDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceDescription == null) {
        break missingId;
      }

      id = R.id.tv_service_discount;
      TextView tvServiceDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceDiscount == null) {
        break missingId;
      }

      id = R.id.tv_service_name;
      TextView tvServiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceName == null) {
        break missingId;
      }

      id = R.id.tv_service_price;
      TextView tvServicePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvServicePrice == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException even though
      // all lookups passed.
      return new ItemServiceOptionBinding((LinearLayout) rootView, ivServiceIcon,
          rbServiceSelected, tvServiceDescription, tvServiceDiscount, tvServiceName, tvServicePrice);
    }
    // Reached only by a break, so id holds the id of the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
