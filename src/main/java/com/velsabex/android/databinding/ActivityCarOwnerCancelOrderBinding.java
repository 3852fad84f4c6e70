/*
 * Binds the layout R.layout.activity_car_owner_cancel_order to seventeen typed, non-null view
 * fields. The two inflate methods build the view tree and hand it to bind, and callers that
 * already hold the tree can call bind directly. bind resolves every id in a fixed order and
 * constructs the binding only when all of them resolve; the first id that fails is reported in the
 * exception message. Lookups run in alphabetical order of the field names, so rb_reason_10 through
 * rb_reason_12 are checked before rb_reason_2.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

/**
 * A view binding class for the layout {@link R.layout#activity_car_owner_cancel_order}.
 */
public final class ActivityCarOwnerCancelOrderBinding implements ViewBinding {
  /**
   * Private root, returned only by getRoot; bind requires the inflated root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageButton here, so the layout must declare an ImageButton or a subclass of it under
   * btn_back, or bind fails at the cast.
   */
  @NonNull
  public final ImageButton btnBack;

  /**
   * Both action buttons use the AppCompat button class, and the layout must match that type for
   * the lookups to succeed.
   */
  @NonNull
  public final AppCompatButton btnContinueTrip;

  @NonNull
  public final AppCompatButton btnStillCancel;

  @NonNull
  public final RadioButton rbReason1;

  /**
   * The reason fields are numbered 1, 2, 10 to 12 and 20 to 23; each one is a separate required
   * view, so a layout without any of them cannot be bound.
   */
  @NonNull
  public final RadioButton rbReason10;

  @NonNull
  public final RadioButton rbReason11;

  @NonNull
  public final RadioButton rbReason12;

  @NonNull
  public final RadioButton rbReason2;

  @NonNull
  public final RadioButton rbReason20;

  @NonNull
  public final RadioButton rbReason21;

  @NonNull
  public final RadioButton rbReason22;

  @NonNull
  public final RadioButton rbReason23;

  @NonNull
  public final RadioGroup rgMyReasons;

  @NonNull
  public final RadioGroup rgPassengerReasons;

  /**
   * A container typed as LinearLayout, bound like the other views, so it must also be present in
   * the layout.
   */
  @NonNull
  public final LinearLayout topStatusBar;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, once every argument has been checked against null; the fields then
   * stay fixed for the life of the binding.
   */
  private ActivityCarOwnerCancelOrderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull AppCompatButton btnContinueTrip,
      @NonNull AppCompatButton btnStillCancel, @NonNull RadioButton rbReason1,
      @NonNull RadioButton rbReason10, @NonNull RadioButton rbReason11,
      @NonNull RadioButton rbReason12, @NonNull RadioButton rbReason2,
      @NonNull RadioButton rbReason20, @NonNull RadioButton rbReason21,
      @NonNull RadioButton rbReason22, @NonNull RadioButton rbReason23,
      @NonNull RadioGroup rgMyReasons, @NonNull RadioGroup rgPassengerReasons,
      @NonNull LinearLayout topStatusBar, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinueTrip = btnContinueTrip;
    this.btnStillCancel = btnStillCancel;
    this.rbReason1 = rbReason1;
    this.rbReason10 = rbReason10;
    this.rbReason11 = rbReason11;
    this.rbReason12 = rbReason12;
    this.rbReason2 = rbReason2;
    this.rbReason20 = rbReason20;
    this.rbReason21 = rbReason21;
    this.rbReason22 = rbReason22;
    this.rbReason23 = rbReason23;
    this.rgMyReasons = rgMyReasons;
    this.rgPassengerReasons = rgPassengerReasons;
    this.topStatusBar = topStatusBar;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarOwnerCancelOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarOwnerCancelOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false on purpose and attaches only after inflation. This lets a given parent supply
    // layout params without the inflater attaching the view itself.
    View root = inflater.inflate(R.layout.activity_car_owner_cancel_order, parent, false);
    // When true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarOwnerCancelOrderBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break from any check below jumps past the return to the error lines, carrying the id of
    // the view that failed.
    missingId: {
      id = R.id.btn_back;
      // The declared local type is an unchecked cast of the generic lookup result; a mismatched
      // view class in the layout throws ClassCastException here.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_continue_trip;
      AppCompatButton btnContinueTrip = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueTrip == null) {
        break missingId;
      }

      id = R.id.btn_still_cancel;
      AppCompatButton btnStillCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnStillCancel == null) {
        break missingId;
      }

      id = R.id.rb_reason_1;
      RadioButton rbReason1 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason1 == null) {
        break missingId;
      }

      // Checked before rb_reason_2 because the lookups follow the sorted field names, so when both
      // are missing the error names rb_reason_10.
      id = R.id.rb_reason_10;
      RadioButton rbReason10 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason10 == null) {
        break missingId;
      }

      id = R.id.rb_reason_11;
      RadioButton rbReason11 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason11 == null) {
        break missingId;
      }

      id = R.id.rb_reason_12;
      RadioButton rbReason12 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason12 == null) {
        break missingId;
      }

      id = R.id.rb_reason_2;
      RadioButton rbReason2 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason2 == null) {
        break missingId;
      }

      id = R.id.rb_reason_20;
      RadioButton rbReason20 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason20 == null) {
        break missingId;
      }

      id = R.id.rb_reason_21;
      RadioButton rbReason21 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason21 == null) {
        break missingId;
      }

      id = R.id.rb_reason_22;
      RadioButton rbReason22 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason22 == null) {
        break missingId;
      }

      id = R.id.rb_reason_23;
      RadioButton rbReason23 = ViewBindings.findChildViewById(rootView, id);
      if (rbReason23 == null) {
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

      id = R.id.top_status_bar;
      LinearLayout topStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (topStatusBar == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All seventeen lookups passed; casting rootView to LinearLayout is the last step that can
      // still fail.
      return new ActivityCarOwnerCancelOrderBinding((LinearLayout) rootView, btnBack,
          btnContinueTrip, btnStillCancel, rbReason1, rbReason10, rbReason11, rbReason12, rbReason2,
          rbReason20, rbReason21, rbReason22, rbReason23, rgMyReasons, rgPassengerReasons,
          topStatusBar, tvSubtitle, tvTitle);
    }
    // Converts the numeric id to a readable name, such as com.velsabex.android:id/tv_title;
    // getResourceName throws Resources.NotFoundException if the id is not defined in the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
