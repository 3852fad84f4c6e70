/*
 * Binds the driver status layout to eight typed child views under a LinearLayout root: six text
 * views, one progress bar and one status icon. Every instance comes from bind, reached either
 * directly with an already inflated view or through the inflate overloads. bind resolves the eight
 * children one after another and throws on the first absent one, so the public fields are never
 * null.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

/**
 * A view binding for the layout {@code R.layout.fragment_driver}.
 *
 * Data: 
 *     - {@link com.velsabex.android.R.id#carOwnerLicenseStatus carOwnerLicenseStatus} (id)&nbsp;&rarr;&nbsp;{@link android.widget.TextView}
 *     - {@link com.velsabex.android.R.id#estimatedTime estimatedTime} (id)&nbsp;&rarr;&nbsp;{@link android.widget.TextView}
 *     - {@link com.velsabex.android.R.id#faceRecognitionStatus faceRecognitionStatus} (id)&nbsp;&rarr;&nbsp;{@link android.widget.TextView}
 *     - {@link com.velsabex.android.R.id#progressBar progressBar} (id)&nbsp;&rarr;&nbsp;{@link android.widget.ProgressBar}
 *     - {@link com.velsabex.android.R.id#statusIcon statusIcon} (id)&nbsp;&rarr;&nbsp;{@link android.widget.ImageView}
 *     - {@link com.velsabex.android.R.id#statusTextView statusTextView} (id)&nbsp;&rarr;&nbsp;{@link android.widget.TextView}
 *     - {@link com.velsabex.android.R.id#statusTitle statusTitle} (id)&nbsp;&rarr;&nbsp;{@link android.widget.TextView}
 *     - {@link com.velsabex.android.R.id#vehicleLicenseStatus vehicleLicenseStatus} (id)&nbsp;&rarr;&nbsp;{@link android.widget.TextView}
 */
public final class FragmentDriverBinding implements ViewBinding {
  /**
   * Holds the root LinearLayout; all eight child fields refer to views that bind found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * @see TextView
   */
  @NonNull
  public final TextView carOwnerLicenseStatus;

  /**
   * @see TextView
   */
  @NonNull
  public final TextView estimatedTime;

  /**
   * @see TextView
   */
  @NonNull
  public final TextView faceRecognitionStatus;

  /**
   * @see ProgressBar
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * @see ImageView
   */
  @NonNull
  public final ImageView statusIcon;

  /**
   * @see TextView
   */
  @NonNull
  public final TextView statusTextView;

  /**
   * @see TextView
   */
  @NonNull
  public final TextView statusTitle;

  /**
   * @see TextView
   */
  @NonNull
  public final TextView vehicleLicenseStatus;

  /**
   * Argument order mirrors the lookup order in bind. Six parameters share the type TextView, so
   * swapping two of them would still compile but wire the wrong views.
   */
  private FragmentDriverBinding(@NonNull LinearLayout rootView,
      @NonNull TextView carOwnerLicenseStatus, @NonNull TextView estimatedTime,
      @NonNull TextView faceRecognitionStatus, @NonNull ProgressBar progressBar,
      @NonNull ImageView statusIcon, @NonNull TextView statusTextView,
      @NonNull TextView statusTitle, @NonNull TextView vehicleLicenseStatus) {
    this.rootView = rootView;
    this.carOwnerLicenseStatus = carOwnerLicenseStatus;
    this.estimatedTime = estimatedTime;
    this.faceRecognitionStatus = faceRecognitionStatus;
    this.progressBar = progressBar;
    this.statusIcon = statusIcon;
    this.statusTextView = statusTextView;
    this.statusTitle = statusTitle;
    this.vehicleLicenseStatus = vehicleLicenseStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment; the caller must add getRoot() to a
   * container itself.
   */
  @NonNull
  public static FragmentDriverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one call. Passing attachToParent as true requires a non-null parent,
   * since addView is called on it directly.
   */
  @NonNull
  public static FragmentDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the new root view. Attachment, if requested,
    // happens on the next line instead.
    View root = inflater.inflate(R.layout.fragment_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriverBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Eight lookups run in field order. Each step assigns id first, so a break at any step leaves
    // id naming exactly the view that was not found.
    missingId: {
      id = R.id.carOwnerLicenseStatus;
      TextView carOwnerLicenseStatus = ViewBindings.findChildViewById(rootView, id);
      if (carOwnerLicenseStatus == null) {
        break missingId;
      }

      id = R.id.estimatedTime;
      TextView estimatedTime = ViewBindings.findChildViewById(rootView, id);
      if (estimatedTime == null) {
        break missingId;
      }

      id = R.id.faceRecognitionStatus;
      TextView faceRecognitionStatus = ViewBindings.findChildViewById(rootView, id);
      if (faceRecognitionStatus == null) {
        break missingId;
      }

      // findChildViewById is generic, so this assignment casts the found view to ProgressBar. A
      // view with this ID but a different class fails here with ClassCastException rather than
      // reaching the missing-ID path.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.statusTitle;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.vehicleLicenseStatus;
      TextView vehicleLicenseStatus = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLicenseStatus == null) {
        break missingId;
      }

      // Reached only when none of the eight lookups broke out. The root cast still throws
      // ClassCastException if rootView is not a LinearLayout.
      return new FragmentDriverBinding((LinearLayout) rootView, carOwnerLicenseStatus,
          estimatedTime, faceRecognitionStatus, progressBar, statusIcon, statusTextView,
          statusTitle, vehicleLicenseStatus);
    }
    // id holds the failed lookup, e.g. R.id.statusIcon, which resolves to
    // "com.velsabex.android:id/statusIcon" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
