/*
 * Binds the driving-licence capture screen, a ConstraintLayout root, to nine typed children. These
 * are two buttons, a FrameLayout, an ImageView, two LinearLayout groups and three text views. The
 * inflate overloads produce the view and hand it to bind, and bind may also be called on a view
 * inflated elsewhere. bind walks the nine IDs in a fixed order. It either builds the binding from
 * all of them or throws, naming the first ID that is missing.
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

/**
 * A view binding for the layout {@code R.layout.fragment_driving_license_capture}.
 *
 * Data: 
 *     - {@link com.velsabex.android.R.layout#fragment_driving_license_capture fragment_driving_license_capture} (layout)&nbsp;&rarr;&nbsp;{@link androidx.constraintlayout.widget.ConstraintLayout}
 *     - {@link com.velsabex.android.R.id#btn_capture btn_capture} (id)&nbsp;&rarr;&nbsp;{@link android.widget.Button}
 *     - {@link com.velsabex.android.R.id#btn_gallery btn_gallery} (id)&nbsp;&rarr;&nbsp;{@link android.widget.Button}
 *     - {@link com.velsabex.android.R.id#fl_capture_frame fl_capture_frame} (id)&nbsp;&rarr;&nbsp;{@link android.widget.FrameLayout}
 *     - {@link com.velsabex.android.R.id#iv_captured_image iv_captured_image} (id)&nbsp;&rarr;&nbsp;{@link android.widget.ImageView}
 *     - {@link com.velsabex.android.R.id#ll_buttons ll_buttons} (id)&nbsp;&rarr;&nbsp;{@link android.widget.LinearLayout}
 *     - {@link com.velsabex.android.R.id#ll_tips ll_tips} (id)&nbsp;&rarr;&nbsp;{@link android.widget.LinearLayout}
 *     - {@link com.velsabex.android.R.id#tv_example_text tv_example_text} (id)&nbsp;&rarr;&nbsp;{@link android.widget.TextView}
 *     - {@link com.velsabex.android.R.id#tv_instruction tv_instruction} (id)&nbsp;&rarr;&nbsp;{@link android.widget.TextView}
 *     - {@link com.velsabex.android.R.id#tv_title tv_title} (id)&nbsp;&rarr;&nbsp;{@link android.widget.TextView}
 */
public final class FragmentDrivingLicenseCaptureBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so bind requires the inflated root to be one. getRoot returns this
   * same instance every time.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * @see Button
   */
  @NonNull
  public final Button btnCapture;

  /**
   * @see Button
   */
  @NonNull
  public final Button btnGallery;

  /**
   * @see FrameLayout
   */
  @NonNull
  public final FrameLayout flCaptureFrame;

  /**
   * @see ImageView
   */
  @NonNull
  public final ImageView ivCapturedImage;

  /**
   * @see LinearLayout
   */
  @NonNull
  public final LinearLayout llButtons;

  /**
   * @see LinearLayout
   */
  @NonNull
  public final LinearLayout llTips;

  /**
   * @see TextView
   */
  @NonNull
  public final TextView tvExampleText;

  /**
   * @see TextView
   */
  @NonNull
  public final TextView tvInstruction;

  /**
   * @see TextView
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Ten parameters are stored one-to-one in final fields. Two Buttons, two LinearLayouts and three
   * TextViews share types, so a positional mix-up here would not be caught by the compiler.
   */
  private FragmentDrivingLicenseCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCapture, @NonNull Button btnGallery,
      @NonNull FrameLayout flCaptureFrame, @NonNull ImageView ivCapturedImage,
      @NonNull LinearLayout llButtons, @NonNull LinearLayout llTips,
      @NonNull TextView tvExampleText, @NonNull TextView tvInstruction, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnGallery = btnGallery;
    this.flCaptureFrame = flCaptureFrame;
    this.ivCapturedImage = ivCapturedImage;
    this.llButtons = llButtons;
    this.llTips = llTips;
    this.tvExampleText = tvExampleText;
    this.tvInstruction = tvInstruction;
    this.tvTitle = tvTitle;
  }

  /**
   * The override narrows ViewBinding's View return type to ConstraintLayout, so callers can use
   * ConstraintLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the result is detached and must be added to a
   * container by the caller.
   */
  @NonNull
  public static FragmentDrivingLicenseCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrivingLicenseCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to derive layout parameters. attachToRoot stays false so the result is
    // the ConstraintLayout root that bind casts, not parent itself.
    View root = inflater.inflate(R.layout.fragment_driving_license_capture, parent, false);
    // When this is true, parent must not be null, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrivingLicenseCaptureBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // The nine lookups use ViewBindings.findChildViewById to search under rootView. A break after
    // any null result skips the constructor call and leaves id set to the failing ID.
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

      id = R.id.fl_capture_frame;
      FrameLayout flCaptureFrame = ViewBindings.findChildViewById(rootView, id);
      if (flCaptureFrame == null) {
        break missingId;
      }

      id = R.id.iv_captured_image;
      ImageView ivCapturedImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCapturedImage == null) {
        break missingId;
      }

      // ll_buttons is looked up only after both buttons, the frame and the image were found. An
      // error naming ll_buttons therefore says nothing about whether later IDs such as tv_title
      // exist.
      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_tips;
      LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.tv_example_text;
      TextView tvExampleText = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleText == null) {
        break missingId;
      }

      id = R.id.tv_instruction;
      TextView tvInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when all nine children were found. Casting rootView to ConstraintLayout
      // throws ClassCastException for any other root type.
      return new FragmentDrivingLicenseCaptureBinding((ConstraintLayout) rootView, btnCapture,
          btnGallery, flCaptureFrame, ivCapturedImage, llButtons, llTips, tvExampleText,
          tvInstruction, tvTitle);
    }
    // For example, a layout without iv_captured_image but with both buttons and fl_capture_frame
    // reports "com.velsabex.android:id/iv_captured_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
