/*
 * Holds typed references to the 32 views bound by ID from the
 * fragment_vehicle_license_verification layout, plus its ConstraintLayout root. The two inflate
 * methods inflate that layout and pass its root to bind; bind can also be called directly on a
 * tree inflated elsewhere. bind resolves each view under the root in a fixed sequence and passes
 * all of them to the private constructor, which stores them in final fields. The class only
 * exposes views: it keeps no text, attaches no listeners and checks no input, so whoever holds the
 * binding owns all reading and writing of the fields' contents.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class FragmentVehicleLicenseVerificationBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts it rather than finding it by ID, and getRoot returns
   * this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both buttons are bare references; nothing here sets click listeners on them.
   */
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnRetake;

  /**
   * The eleven EditText fields point straight at the live views. Their text is read or changed on
   * the views themselves, and the binding never copies it.
   */
  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etBrandModel;

  @NonNull
  public final EditText etEngineNumber;

  @NonNull
  public final EditText etIssueDate;

  @NonNull
  public final EditText etOwner;

  @NonNull
  public final EditText etPlateNumber;

  @NonNull
  public final EditText etRegisterDate;

  @NonNull
  public final EditText etUseNature;

  @NonNull
  public final EditText etVehicleColor;

  @NonNull
  public final EditText etVehicleType;

  @NonNull
  public final EditText etVin;

  /**
   * The FrameLayout and the ImageView are bound separately, so code that sets the image reaches
   * ivLicenseImage directly without going through its container.
   */
  @NonNull
  public final FrameLayout flLicenseImage;

  @NonNull
  public final ImageView ivLicenseImage;

  /**
   * Each of the thirteen LinearLayout fields is required by its own ID. Removing an ID from one of
   * these containers in the layout makes bind fail even if every EditText inside it is still
   * present.
   */
  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llBrandModel;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llEngineNumber;

  @NonNull
  public final LinearLayout llInfoFields;

  @NonNull
  public final LinearLayout llIssueDate;

  @NonNull
  public final LinearLayout llOwner;

  @NonNull
  public final LinearLayout llPlateNumber;

  @NonNull
  public final LinearLayout llRegisterDate;

  @NonNull
  public final LinearLayout llUseNature;

  @NonNull
  public final LinearLayout llVehicleColor;

  @NonNull
  public final LinearLayout llVehicleType;

  @NonNull
  public final LinearLayout llVin;

  /**
   * Views laid out inside this ScrollView are still found by bind, because each lookup searches
   * the whole subtree under the root, not only its direct children.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * tvWatermark is required like every other view. bind makes no exception for it, so the layout
   * must always contain a view with this ID.
   */
  @NonNull
  public final TextView tvWatermark;

  /**
   * Most parameters share a type: eleven EditTexts and thirteen LinearLayouts. Swapping two of
   * them here or at the call in bind would still compile but bind fields to the wrong views, so
   * both lists must keep the same order.
   */
  private FragmentVehicleLicenseVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull Button btnRetake, @NonNull EditText etAddress,
      @NonNull EditText etBrandModel, @NonNull EditText etEngineNumber,
      @NonNull EditText etIssueDate, @NonNull EditText etOwner, @NonNull EditText etPlateNumber,
      @NonNull EditText etRegisterDate, @NonNull EditText etUseNature,
      @NonNull EditText etVehicleColor, @NonNull EditText etVehicleType, @NonNull EditText etVin,
      @NonNull FrameLayout flLicenseImage, @NonNull ImageView ivLicenseImage,
      @NonNull LinearLayout llAddress, @NonNull LinearLayout llBrandModel,
      @NonNull LinearLayout llButtons, @NonNull LinearLayout llEngineNumber,
      @NonNull LinearLayout llInfoFields, @NonNull LinearLayout llIssueDate,
      @NonNull LinearLayout llOwner, @NonNull LinearLayout llPlateNumber,
      @NonNull LinearLayout llRegisterDate, @NonNull LinearLayout llUseNature,
      @NonNull LinearLayout llVehicleColor, @NonNull LinearLayout llVehicleType,
      @NonNull LinearLayout llVin, @NonNull ScrollView scrollView, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull TextView tvWatermark) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnRetake = btnRetake;
    this.etAddress = etAddress;
    this.etBrandModel = etBrandModel;
    this.etEngineNumber = etEngineNumber;
    this.etIssueDate = etIssueDate;
    this.etOwner = etOwner;
    this.etPlateNumber = etPlateNumber;
    this.etRegisterDate = etRegisterDate;
    this.etUseNature = etUseNature;
    this.etVehicleColor = etVehicleColor;
    this.etVehicleType = etVehicleType;
    this.etVin = etVin;
    this.flLicenseImage = flLicenseImage;
    this.ivLicenseImage = ivLicenseImage;
    this.llAddress = llAddress;
    this.llBrandModel = llBrandModel;
    this.llButtons = llButtons;
    this.llEngineNumber = llEngineNumber;
    this.llInfoFields = llInfoFields;
    this.llIssueDate = llIssueDate;
    this.llOwner = llOwner;
    this.llPlateNumber = llPlateNumber;
    this.llRegisterDate = llRegisterDate;
    this.llUseNature = llUseNature;
    this.llVehicleColor = llVehicleColor;
    this.llVehicleType = llVehicleType;
    this.llVin = llVin;
    this.scrollView = scrollView;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvWatermark = tvWatermark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind received, narrowed to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentVehicleLicenseVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built for the root until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleLicenseVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted. That way inflate returns the
    // layout's root and not the parent, and the parent still supplies the layout-param type.
    View root = inflater.inflate(R.layout.fragment_vehicle_license_verification, parent, false);
    // Requires a non-null parent; with attachToParent true and parent null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleLicenseVerificationBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // id is overwritten before each lookup, so after a break it names the view that failed.
    // Example: if et_owner is missing, the six lookups from btn_confirm to et_issue_date succeed,
    // the seventh breaks out with id equal to R.id.et_owner, and the error names that entry. Views
    // after it are never searched.
    missingId: {
      // The lookup sequence decides only which ID is reported when several are missing. It has no
      // effect on the fields of a successful binding.
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_retake;
      Button btnRetake = ViewBindings.findChildViewById(rootView, id);
      if (btnRetake == null) {
        break missingId;
      }

      id = R.id.et_address;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_brand_model;
      EditText etBrandModel = ViewBindings.findChildViewById(rootView, id);
      if (etBrandModel == null) {
        break missingId;
      }

      id = R.id.et_engine_number;
      EditText etEngineNumber = ViewBindings.findChildViewById(rootView, id);
      if (etEngineNumber == null) {
        break missingId;
      }

      id = R.id.et_issue_date;
      EditText etIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (etIssueDate == null) {
        break missingId;
      }

      id = R.id.et_owner;
      EditText etOwner = ViewBindings.findChildViewById(rootView, id);
      if (etOwner == null) {
        break missingId;
      }

      id = R.id.et_plate_number;
      EditText etPlateNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPlateNumber == null) {
        break missingId;
      }

      id = R.id.et_register_date;
      EditText etRegisterDate = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterDate == null) {
        break missingId;
      }

      id = R.id.et_use_nature;
      EditText etUseNature = ViewBindings.findChildViewById(rootView, id);
      if (etUseNature == null) {
        break missingId;
      }

      id = R.id.et_vehicle_color;
      EditText etVehicleColor = ViewBindings.findChildViewById(rootView, id);
      if (etVehicleColor == null) {
        break missingId;
      }

      id = R.id.et_vehicle_type;
      EditText etVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (etVehicleType == null) {
        break missingId;
      }

      id = R.id.et_vin;
      EditText etVin = ViewBindings.findChildViewById(rootView, id);
      if (etVin == null) {
        break missingId;
      }

      id = R.id.fl_license_image;
      FrameLayout flLicenseImage = ViewBindings.findChildViewById(rootView, id);
      if (flLicenseImage == null) {
        break missingId;
      }

      id = R.id.iv_license_image;
      ImageView ivLicenseImage = ViewBindings.findChildViewById(rootView, id);
      if (ivLicenseImage == null) {
        break missingId;
      }

      id = R.id.ll_address;
      LinearLayout llAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.ll_brand_model;
      LinearLayout llBrandModel = ViewBindings.findChildViewById(rootView, id);
      if (llBrandModel == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_engine_number;
      LinearLayout llEngineNumber = ViewBindings.findChildViewById(rootView, id);
      if (llEngineNumber == null) {
        break missingId;
      }

      id = R.id.ll_info_fields;
      LinearLayout llInfoFields = ViewBindings.findChildViewById(rootView, id);
      if (llInfoFields == null) {
        break missingId;
      }

      id = R.id.ll_issue_date;
      LinearLayout llIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (llIssueDate == null) {
        break missingId;
      }

      id = R.id.ll_owner;
      LinearLayout llOwner = ViewBindings.findChildViewById(rootView, id);
      if (llOwner == null) {
        break missingId;
      }

      id = R.id.ll_plate_number;
      LinearLayout llPlateNumber = ViewBindings.findChildViewById(rootView, id);
      if (llPlateNumber == null) {
        break missingId;
      }

      id = R.id.ll_register_date;
      LinearLayout llRegisterDate = ViewBindings.findChildViewById(rootView, id);
      if (llRegisterDate == null) {
        break missingId;
      }

      id = R.id.ll_use_nature;
      LinearLayout llUseNature = ViewBindings.findChildViewById(rootView, id);
      if (llUseNature == null) {
        break missingId;
      }

      id = R.id.ll_vehicle_color;
      LinearLayout llVehicleColor = ViewBindings.findChildViewById(rootView, id);
      if (llVehicleColor == null) {
        break missingId;
      }

      id = R.id.ll_vehicle_type;
      LinearLayout llVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (llVehicleType == null) {
        break missingId;
      }

      id = R.id.ll_vin;
      LinearLayout llVin = ViewBindings.findChildViewById(rootView, id);
      if (llVin == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      id = R.id.tv_watermark;
      TextView tvWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermark == null) {
        break missingId;
      }

      // Reached only after all 32 lookups return non-null. The cast still throws
      // ClassCastException if bind was given a root that is not a ConstraintLayout.
      return new FragmentVehicleLicenseVerificationBinding((ConstraintLayout) rootView, btnConfirm,
          btnRetake, etAddress, etBrandModel, etEngineNumber, etIssueDate, etOwner, etPlateNumber,
          etRegisterDate, etUseNature, etVehicleColor, etVehicleType, etVin, flLicenseImage,
          ivLicenseImage, llAddress, llBrandModel, llButtons, llEngineNumber, llInfoFields,
          llIssueDate, llOwner, llPlateNumber, llRegisterDate, llUseNature, llVehicleColor,
          llVehicleType, llVin, scrollView, tvSubtitle, tvTitle, tvWatermark);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. If
    // the id is unknown to rootView's resources, it throws Resources.NotFoundException before the
    // NullPointerException below is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
