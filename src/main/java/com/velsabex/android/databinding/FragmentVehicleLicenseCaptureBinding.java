/*
 * Gives typed access to the views of the fragment_vehicle_license_capture layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout through one of the two inflate methods or
 * pass an already inflated tree to bind. Both paths end in bind, which finds eight views by ID
 * under the root and hands them to the private constructor. Every field is final and set once, so
 * each inflated tree needs its own binding. A missing view, or a root of another type, makes bind
 * throw instead of returning a partial binding.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class FragmentVehicleLicenseCaptureBinding implements ViewBinding {
  /**
   * Root of the inflated tree. Unlike the public fields, bind does not look it up by ID; it casts
   * the view it was given, and callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCapture;

  @NonNull
  public final Button btnGallery;

  @NonNull
  public final FrameLayout flCaptureArea;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llCaptureHint;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way in. Parameter order must match the argument order at the
   * return in bind, or same-typed fields would be wired to the wrong views.
   */
  private FragmentVehicleLicenseCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCapture, @NonNull Button btnGallery, @NonNull FrameLayout flCaptureArea,
      @NonNull ImageView ivPreview, @NonNull LinearLayout llButtons,
      @NonNull LinearLayout llCaptureHint, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnGallery = btnGallery;
    this.flCaptureArea = flCaptureArea;
    this.ivPreview = ivPreview;
    this.llButtons = llButtons;
    this.llCaptureHint = llCaptureHint;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleLicenseCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root, so its size attributes
    // take effect only once the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleLicenseCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params of the parent's type.
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_vehicle_license_capture, parent, false);
    // attachToParent true requires a non-null parent. Otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleLicenseCaptureBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID just tried.
    // Only a full run of all eight lookups reaches the return inside it.
    missingId: {
      id = R.id.btn_capture;
      Button btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btn_gallery;
      Button btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.fl_capture_area;
      FrameLayout flCaptureArea = ViewBindings.findChildViewById(rootView, id);
      if (flCaptureArea == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_capture_hint;
      LinearLayout llCaptureHint = ViewBindings.findChildViewById(rootView, id);
      if (llCaptureHint == null) {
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

      // If every lookup succeeds but the view passed to bind is not a ConstraintLayout, this cast
      // throws ClassCastException.
      return new FragmentVehicleLicenseCaptureBinding((ConstraintLayout) rootView, btnCapture,
          btnGallery, flCaptureArea, ivPreview, llButtons, llCaptureHint, tvSubtitle, tvTitle);
    }
    // getResourceName returns the package:type/entry form. For example, a missing tv_title gives a
    // message ending in ":id/tv_title". An ID unknown to these resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
