/*
 * Wraps an inflated certification layout, whose root is a LinearLayout, and exposes its two images
 * and its start button as typed final fields. Both inflate overloads end in bind, and bind can
 * also be called on a view inflated elsewhere. bind resolves every required child and throws a
 * NullPointerException naming the first one it cannot find, so any instance that exists holds all
 * three views.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.velsabex.android.R;

/**
 * A view binding for the layout {@code R.layout.fragment_certification}.
 *
 * Data: 
 *     - {@link com.velsabex.android.R.layout#fragment_certification fragment_certification} (layout)&nbsp;&rarr;&nbsp;{@link android.widget.LinearLayout}
 *     - {@link com.velsabex.android.R.id#driving_license_image driving_license_image} (id)&nbsp;&rarr;&nbsp;{@link android.widget.ImageView}
 *     - {@link com.velsabex.android.R.id#start_certification_btn start_certification_btn} (id)&nbsp;&rarr;&nbsp;{@link com.google.android.material.button.MaterialButton}
 *     - {@link com.velsabex.android.R.id#vehicle_registration_image vehicle_registration_image} (id)&nbsp;&rarr;&nbsp;{@link android.widget.ImageView}
 */
public final class FragmentCertificationBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts whatever view it receives to
   * LinearLayout, so a root of another type raises ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * @see ImageView
   */
  @NonNull
  public final ImageView drivingLicenseImage;

  /**
   * @see MaterialButton
   */
  @NonNull
  public final MaterialButton startCertificationBtn;

  /**
   * @see ImageView
   */
  @NonNull
  public final ImageView vehicleRegistrationImage;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind passes only
   * views it has already checked for null.
   */
  private FragmentCertificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView drivingLicenseImage, @NonNull MaterialButton startCertificationBtn,
      @NonNull ImageView vehicleRegistrationImage) {
    this.rootView = rootView;
    this.drivingLicenseImage = drivingLicenseImage;
    this.startCertificationBtn = startCertificationBtn;
    this.vehicleRegistrationImage = vehicleRegistrationImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCertificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout's own root rather than
   * parent. parent, when given, still supplies its layout parameters, and attaching is then done
   * by hand. parent must be non-null whenever attachToParent is true, otherwise addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_certification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCertificationBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block acts as a jump target: every failed lookup breaks out past the return.
    // Because id is assigned just before each lookup, it still holds the failing ID when control
    // reaches the throw.
    missingId: {
      id = R.id.driving_license_image;
      ImageView drivingLicenseImage = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseImage == null) {
        break missingId;
      }

      id = R.id.start_certification_btn;
      MaterialButton startCertificationBtn = ViewBindings.findChildViewById(rootView, id);
      if (startCertificationBtn == null) {
        break missingId;
      }

      id = R.id.vehicle_registration_image;
      ImageView vehicleRegistrationImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleRegistrationImage == null) {
        break missingId;
      }

      return new FragmentCertificationBinding((LinearLayout) rootView, drivingLicenseImage,
          startCertificationBtn, vehicleRegistrationImage);
    }
    // This yields the full resource name of the last ID tried, e.g.
    // "com.velsabex.android:id/start_certification_btn" when only the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
