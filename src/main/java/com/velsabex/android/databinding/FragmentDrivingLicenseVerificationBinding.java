/*
 * Wraps a view tree inflated from the fragment_driving_license_verification layout and holds typed
 * references to its root and 38 child views, so callers use fields instead of repeated lookups.
 * The one-argument inflate calls the three-argument inflate. That method inflates the layout,
 * optionally adds it to a parent, and hands the root to bind. bind resolves every child by ID, and
 * only then calls the private constructor. Callers that already have an inflated view can call
 * bind directly. Instances share no state, and each binding stays tied to the one view tree it was
 * built from.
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

public final class FragmentDrivingLicenseVerificationBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; it is the same object that was passed to bind,
   * narrowed to ConstraintLayout there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, this is final and non-null: it is set once from bind's lookup,
   * so a re-inflated layout needs a new binding rather than a reassignment.
   */
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnRetake;

  /**
   * The fourteen EditText fields, etAddress through etVehicleType, are resolved from the et_ IDs
   * with the matching names.
   */
  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etArchivesCode;

  @NonNull
  public final EditText etDateOfBirth;

  @NonNull
  public final EditText etExpiryDate;

  @NonNull
  public final EditText etFilePath;

  @NonNull
  public final EditText etIdNumber;

  @NonNull
  public final EditText etInitialDate;

  @NonNull
  public final EditText etIssuingAuthority;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etNationality;

  @NonNull
  public final EditText etRecord;

  @NonNull
  public final EditText etSex;

  @NonNull
  public final EditText etStartDate;

  @NonNull
  public final EditText etVehicleType;

  /**
   * flLicenseImage and ivLicenseImage are each searched from the root independently, so their
   * lookup does not depend on how they are nested in the layout.
   */
  @NonNull
  public final FrameLayout flLicenseImage;

  @NonNull
  public final ImageView ivLicenseImage;

  /**
   * The sixteen LinearLayout fields, llAddress through llVehicleType, come from the ll_ IDs, and
   * each is found from the root independently of the others.
   */
  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llArchivesCode;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llDateOfBirth;

  @NonNull
  public final LinearLayout llExpiryDate;

  @NonNull
  public final LinearLayout llFilePath;

  @NonNull
  public final LinearLayout llIdNumber;

  @NonNull
  public final LinearLayout llInfoFields;

  @NonNull
  public final LinearLayout llInitialDate;

  @NonNull
  public final LinearLayout llIssuingAuthority;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llNationality;

  @NonNull
  public final LinearLayout llRecord;

  @NonNull
  public final LinearLayout llSex;

  @NonNull
  public final LinearLayout llStartDate;

  @NonNull
  public final LinearLayout llVehicleType;

  /**
   * scrollView and the three TextView fields below are the last four views that bind checks.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWatermark;

  private FragmentDrivingLicenseVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull Button btnRetake, @NonNull EditText etAddress,
      @NonNull EditText etArchivesCode, @NonNull EditText etDateOfBirth,
      @NonNull EditText etExpiryDate, @NonNull EditText etFilePath, @NonNull EditText etIdNumber,
      @NonNull EditText etInitialDate, @NonNull EditText etIssuingAuthority,
      @NonNull EditText etName, @NonNull EditText etNationality, @NonNull EditText etRecord,
      @NonNull EditText etSex, @NonNull EditText etStartDate, @NonNull EditText etVehicleType,
      @NonNull FrameLayout flLicenseImage, @NonNull ImageView ivLicenseImage,
      @NonNull LinearLayout llAddress, @NonNull LinearLayout llArchivesCode,
      @NonNull LinearLayout llButtons, @NonNull LinearLayout llDateOfBirth,
      @NonNull LinearLayout llExpiryDate, @NonNull LinearLayout llFilePath,
      @NonNull LinearLayout llIdNumber, @NonNull LinearLayout llInfoFields,
      @NonNull LinearLayout llInitialDate, @NonNull LinearLayout llIssuingAuthority,
      @NonNull LinearLayout llName, @NonNull LinearLayout llNationality,
      @NonNull LinearLayout llRecord, @NonNull LinearLayout llSex, @NonNull LinearLayout llStartDate,
      @NonNull LinearLayout llVehicleType, @NonNull ScrollView scrollView,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull TextView tvWatermark) {
    // Plain field copies with no checks; validation is entirely bind's job.
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnRetake = btnRetake;
    this.etAddress = etAddress;
    this.etArchivesCode = etArchivesCode;
    this.etDateOfBirth = etDateOfBirth;
    this.etExpiryDate = etExpiryDate;
    this.etFilePath = etFilePath;
    this.etIdNumber = etIdNumber;
    this.etInitialDate = etInitialDate;
    this.etIssuingAuthority = etIssuingAuthority;
    this.etName = etName;
    this.etNationality = etNationality;
    this.etRecord = etRecord;
    this.etSex = etSex;
    this.etStartDate = etStartDate;
    this.etVehicleType = etVehicleType;
    this.flLicenseImage = flLicenseImage;
    this.ivLicenseImage = ivLicenseImage;
    this.llAddress = llAddress;
    this.llArchivesCode = llArchivesCode;
    this.llButtons = llButtons;
    this.llDateOfBirth = llDateOfBirth;
    this.llExpiryDate = llExpiryDate;
    this.llFilePath = llFilePath;
    this.llIdNumber = llIdNumber;
    this.llInfoFields = llInfoFields;
    this.llInitialDate = llInitialDate;
    this.llIssuingAuthority = llIssuingAuthority;
    this.llName = llName;
    this.llNationality = llNationality;
    this.llRecord = llRecord;
    this.llSex = llSex;
    this.llStartDate = llStartDate;
    this.llVehicleType = llVehicleType;
    this.scrollView = scrollView;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvWatermark = tvWatermark;
  }

  /**
   * Returns the view given to bind; the ConstraintLayout return type narrows the View declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no parent to generate layout parameters from, so the
   * root's layout_ attributes are not applied at inflation.
   */
  @NonNull
  public static FragmentDrivingLicenseVerificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToRoot is true, the parent must be non-null, since it is dereferenced to add the
   * view; when false, the parent only supplies layout parameters.
   */
  @NonNull
  public static FragmentDrivingLicenseVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passing false here keeps the returned view as the layout's own root. With true,
    // LayoutInflater would return the parent instead, and bind would search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_driving_license_verification, parent, false);
    // Adding the view by hand after inflation attaches it just as inflating with attachment would,
    // while still keeping the layout root in hand.
    if (attachToRoot) {
      parent.addView(root);
    }
    // Runs after any addView, so a NullPointerException from bind leaves the new view already
    // added to the parent.
    return bind(root);
  }

  /**
   * Requires a view tree with these IDs and view types whose root is a ConstraintLayout; it either
   * returns a complete binding or throws.
   */
  @NonNull
  public static FragmentDrivingLicenseVerificationBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    // The labeled block lets any failed check skip the return and reach the throw, with id still
    // set to the ID being looked up.
    missingId: {
      // Checks follow the alphabetical order of the field names, not the layout structure. If both
      // et_name and tv_title were absent, the message names et_name, because it comes first and
      // the search stops there.
      id = R.id.btn_confirm;
      // The result type is inferred from the assignment, so a view with this ID that is not a
      // Button fails here with a ClassCastException instead of the missing-view exception.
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

      id = R.id.et_archives_code;
      EditText etArchivesCode = ViewBindings.findChildViewById(rootView, id);
      if (etArchivesCode == null) {
        break missingId;
      }

      id = R.id.et_date_of_birth;
      EditText etDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (etDateOfBirth == null) {
        break missingId;
      }

      id = R.id.et_expiry_date;
      EditText etExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (etExpiryDate == null) {
        break missingId;
      }

      id = R.id.et_file_path;
      EditText etFilePath = ViewBindings.findChildViewById(rootView, id);
      if (etFilePath == null) {
        break missingId;
      }

      id = R.id.et_id_number;
      EditText etIdNumber = ViewBindings.findChildViewById(rootView, id);
      if (etIdNumber == null) {
        break missingId;
      }

      id = R.id.et_initial_date;
      EditText etInitialDate = ViewBindings.findChildViewById(rootView, id);
      if (etInitialDate == null) {
        break missingId;
      }

      id = R.id.et_issuing_authority;
      EditText etIssuingAuthority = ViewBindings.findChildViewById(rootView, id);
      if (etIssuingAuthority == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_nationality;
      EditText etNationality = ViewBindings.findChildViewById(rootView, id);
      if (etNationality == null) {
        break missingId;
      }

      id = R.id.et_record;
      EditText etRecord = ViewBindings.findChildViewById(rootView, id);
      if (etRecord == null) {
        break missingId;
      }

      id = R.id.et_sex;
      EditText etSex = ViewBindings.findChildViewById(rootView, id);
      if (etSex == null) {
        break missingId;
      }

      id = R.id.et_start_date;
      EditText etStartDate = ViewBindings.findChildViewById(rootView, id);
      if (etStartDate == null) {
        break missingId;
      }

      id = R.id.et_vehicle_type;
      EditText etVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (etVehicleType == null) {
        break missingId;
      }

      // The image frame is checked after all fourteen EditText lookups, so a missing EditText is
      // reported ahead of it.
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

      id = R.id.ll_archives_code;
      LinearLayout llArchivesCode = ViewBindings.findChildViewById(rootView, id);
      if (llArchivesCode == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_date_of_birth;
      LinearLayout llDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (llDateOfBirth == null) {
        break missingId;
      }

      id = R.id.ll_expiry_date;
      LinearLayout llExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (llExpiryDate == null) {
        break missingId;
      }

      id = R.id.ll_file_path;
      LinearLayout llFilePath = ViewBindings.findChildViewById(rootView, id);
      if (llFilePath == null) {
        break missingId;
      }

      id = R.id.ll_id_number;
      LinearLayout llIdNumber = ViewBindings.findChildViewById(rootView, id);
      if (llIdNumber == null) {
        break missingId;
      }

      id = R.id.ll_info_fields;
      LinearLayout llInfoFields = ViewBindings.findChildViewById(rootView, id);
      if (llInfoFields == null) {
        break missingId;
      }

      id = R.id.ll_initial_date;
      LinearLayout llInitialDate = ViewBindings.findChildViewById(rootView, id);
      if (llInitialDate == null) {
        break missingId;
      }

      id = R.id.ll_issuing_authority;
      LinearLayout llIssuingAuthority = ViewBindings.findChildViewById(rootView, id);
      if (llIssuingAuthority == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ll_nationality;
      LinearLayout llNationality = ViewBindings.findChildViewById(rootView, id);
      if (llNationality == null) {
        break missingId;
      }

      id = R.id.ll_record;
      LinearLayout llRecord = ViewBindings.findChildViewById(rootView, id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.ll_sex;
      LinearLayout llSex = ViewBindings.findChildViewById(rootView, id);
      if (llSex == null) {
        break missingId;
      }

      id = R.id.ll_start_date;
      LinearLayout llStartDate = ViewBindings.findChildViewById(rootView, id);
      if (llStartDate == null) {
        break missingId;
      }

      id = R.id.ll_vehicle_type;
      LinearLayout llVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (llVehicleType == null) {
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

      // This is the last check; getting past it means all 38 references are non-null.
      id = R.id.tv_watermark;
      TextView tvWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermark == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after every child was found, so a root of another
      // type passes all lookups and then fails here with a ClassCastException.
      return new FragmentDrivingLicenseVerificationBinding((ConstraintLayout) rootView, btnConfirm,
          btnRetake, etAddress, etArchivesCode, etDateOfBirth, etExpiryDate, etFilePath, etIdNumber,
          etInitialDate, etIssuingAuthority, etName, etNationality, etRecord, etSex, etStartDate,
          etVehicleType, flLicenseImage, ivLicenseImage, llAddress, llArchivesCode, llButtons,
          llDateOfBirth, llExpiryDate, llFilePath, llIdNumber, llInfoFields, llInitialDate,
          llIssuingAuthority, llName, llNationality, llRecord, llSex, llStartDate, llVehicleType,
          scrollView, tvSubtitle, tvTitle, tvWatermark);
    }
    // id still holds the first failed lookup; getResourceName turns it into a package:type/entry
    // string, such as one ending in id/et_sex.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message is the fixed prefix followed by that
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
