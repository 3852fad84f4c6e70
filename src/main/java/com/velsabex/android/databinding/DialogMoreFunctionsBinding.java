/*
 * Wraps the dialog_more_functions layout, whose root is a RelativeLayout, and keeps references to
 * five views: four LinearLayouts and one ImageView. inflate builds the tree and defers to bind,
 * which looks up the five ids in order. bind constructs the binding only when all five are
 * present; otherwise it throws with the first missing id.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class DialogMoreFunctionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Four of the five fields are LinearLayouts; a view of another class under their ids makes bind
   * fail with ClassCastException.
   */
  @NonNull
  public final LinearLayout btnCancelOrder;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout btnContactService;

  @NonNull
  public final LinearLayout btnMessage;

  @NonNull
  public final LinearLayout btnShareTrip;

  private DialogMoreFunctionsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnCancelOrder, @NonNull ImageView btnClose,
      @NonNull LinearLayout btnContactService, @NonNull LinearLayout btnMessage,
      @NonNull LinearLayout btnShareTrip) {
    this.rootView = rootView;
    this.btnCancelOrder = btnCancelOrder;
    this.btnClose = btnClose;
    this.btnContactService = btnContactService;
    this.btnMessage = btnMessage;
    this.btnShareTrip = btnShareTrip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns a RelativeLayout, narrowing the View return type of the ViewBinding interface
    // method.
    return rootView;
  }

  @NonNull
  public static DialogMoreFunctionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoreFunctionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching happens below under the caller's flag and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_more_functions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoreFunctionsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Example: if btn_cancel_order is missing, the very first lookup breaks with that id, so the
    // message names it even when btn_close and the rest are present.
    missingId: {
      id = R.id.btn_cancel_order;
      LinearLayout btnCancelOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelOrder == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_contact_service;
      LinearLayout btnContactService = ViewBindings.findChildViewById(rootView, id);
      if (btnContactService == null) {
        break missingId;
      }

      id = R.id.btn_message;
      LinearLayout btnMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) {
        break missingId;
      }

      id = R.id.btn_share_trip;
      LinearLayout btnShareTrip = ViewBindings.findChildViewById(rootView, id);
      if (btnShareTrip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new DialogMoreFunctionsBinding((RelativeLayout) rootView, btnCancelOrder, btnClose,
          btnContactService, btnMessage, btnShareTrip);
    }
    // Only reached through a break from one of the five checks above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
