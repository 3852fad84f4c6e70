/*
 * Wraps the layout_empty_passenger_list layout, which has no views with ids for this binding to
 * expose, so the LinearLayout root returned by getRoot is all it holds.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velsabex.android.R;

/**
 * A view binding for empty passenger list
 * This binding provides type-safe access to views in layout_empty_passenger_list.xml
 */
public final class LayoutEmptyPassengerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutEmptyPassengerListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyPassengerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyPassengerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps the same flow as the other bindings: parent
    // sets layout params, attachToParent decides attachment.
    View root = inflater.inflate(R.layout.layout_empty_passenger_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyPassengerListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // bind checks only for null and the root type; a root that is not a LinearLayout throws
    // ClassCastException here.
    return new LayoutEmptyPassengerListBinding((LinearLayout) rootView);
  }
}
