/*
 * Gives typed, non-null references to fourteen child views of the layout
 * R.layout.activity_cancel_order. Callers either inflate the layout with one of the two inflate
 * methods, both of which end in bind, or call bind on a view tree they already have. bind looks up
 * each view by id in a fixed order and calls the private constructor only after every lookup
 * succeeds. If any view is absent, bind throws and names the first missing id. The fields are
 * final, so one instance stays tied to one view tree.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ActivityCancelOrderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which satisfies the ViewBinding interface; bind
   * casts the root it is given to LinearLayout before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnContinueTrip;

  @NonNull
  public final Button btnStillCancel;

  /**
   * Each of the nine reason buttons is bound by its own id in its own field; which radio group
   * holds a button is set by the layout, not by this class.
   */
  @NonNull
  public final RadioButton rbReason1;

  @NonNull
  public final RadioButton rbReason2;

  @NonNull
  public final RadioButton rbReason3;

  @NonNull
  public final RadioButton rbReason4;

  @NonNull
  public final RadioButton rbReason5;

  @NonNull
  public final RadioButton rbReason6;

  @NonNull
  public final RadioButton rbReason7;

  @NonNull
  public final RadioButton rbReason8;

  @NonNull
  public final RadioButton rbReason9;

  @NonNull
  public final RadioGroup rgMyReasons;

  @NonNull
  public final RadioGroup rgPassengerReasons;

  private ActivityCancelOrderBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button btnContinueTrip, @NonNull Button btnStillCancel,
      @NonNull RadioButton rbReason1, @NonNull RadioButton rbReason2,
      @NonNull RadioButton rbReason3, @NonNull RadioButton rbReason4,
      @NonNull RadioButton rbReason5, @NonNull RadioButton rbReason6,
      @NonNull RadioButton rbReason7, @NonNull RadioButton rbReason8,
      @NonNull RadioButton rbReason9, @NonNull RadioGroup rgMyReasons,
      @NonNull RadioGroup rgPassengerReasons) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinueTrip = btnContinueTrip;
    this.btnStillCancel = btnStillCancel;
    this.rbReason1 = rbReason1;
    this.rbReason2 = rbReason2;
    this.rbReason3 = rbReason3;
    this.rbReason4 = rbReason4;
    this.rbReason5 = rbReason5;
    this.rbReason6 = rbReason6;
    this.rbReason7 = rbReason7;
    this.rbReason8 = rbReason8;
    this.rbReason9 = rbReason9;
    this.rgMyReasons = rgMyReasons;
    this.rgPassengerReasons = rgPassengerReasons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCancelOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancelOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches separately below; a parent that is given is still used to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.activity_cancel_order, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCancelOrderBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the error path with id still set to the missing view. If several views are
    // missing, only the first in this order is reported.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById returns a generic type, so assigning it to ImageView is an unchecked
      // cast: a different kind of view under this id raises ClassCastException here instead of a
      // missing-view error.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_continue_trip;
      Button btnContinueTrip = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueTrip == null) {
        break missingId;
      }

      id = R.id.btn_still_cancel;
      Button btnStillCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnStillCancel == null) {
        break missingId;
      }

      id = R.id.rb_reason_1;
      RadioButton rbReason1 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason1 == null) {
        break missingId;
      }

      id = R.id.rb_reason_2;
      RadioButton rbReason2 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason2 == null) {
        break missingId;
      }

      id = R.id.rb_reason_3;
      RadioButton rbReason3 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason3 == null) {
        break missingId;
      }

      id = R.id.rb_reason_4;
      RadioButton rbReason4 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason4 == null) {
        break missingId;
      }

      id = R.id.rb_reason_5;
      RadioButton rbReason5 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason5 == null) {
        break missingId;
      }

      id = R.id.rb_reason_6;
      RadioButton rbReason6 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason6 == null) {
        break missingId;
      }

      id = R.id.rb_reason_7;
      RadioButton rbReason7 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason7 == null) {
        break missingId;
      }

      id = R.id.rb_reason_8;
      RadioButton rbReason8 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason8 == null) {
        break missingId;
      }

      id = R.id.rb_reason_9;
      RadioButton rbReason9 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason9 == null) {
        break missingId;
      }

      id = R.id.rg_my_reasons;
      RadioGroup rgMyReasons = ViewBindings.findChildViewById(rootView, id);
      if (rgMyReasons == null) {
        break missingId;
      }

      id = R.id.rg_passenger_reasons;
      RadioGroup rgPassengerReasons = ViewBindings.findChildViewById(rootView, id);
      if (rgPassengerReasons == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast requires the layout's root to
      // be a LinearLayout.
      return new ActivityCancelOrderBinding((LinearLayout) rootView, btnBack, btnContinueTrip,
          btnStillCancel, rbReason1, rbReason2, rbReason3, rbReason4, rbReason5, rbReason6,
          rbReason7, rbReason8, rbReason9, rgMyReasons, rgPassengerReasons);
    }
    // getResourceName returns the name in package:type/entry form, for example
    // com.velsabex.android:id/rb_reason_4 when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
