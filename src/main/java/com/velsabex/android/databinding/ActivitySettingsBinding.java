/*
 * Binds the activity_settings layout to typed view references. Either inflate overload builds the
 * tree and hands its root to bind, which finds each of the fifteen required children by id and
 * only then passes them, with the root, to the private constructor. Callers read the views from
 * final public fields and the root from getRoot, so no later findViewById calls are needed. A
 * missing id stops binding with a NullPointerException naming that id, so an instance always holds
 * a full set of views.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows ViewBinding's View return type to
   * CoordinatorLayout; bind gets this type by casting the view it is given.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is set once in the constructor from a lookup in bind, so all of them point
   * into the same tree that getRoot returns.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAboutUs;

  @NonNull
  public final LinearLayout llChangePhone;

  @NonNull
  public final LinearLayout llCheckUpdate;

  @NonNull
  public final LinearLayout llDeleteAccount;

  @NonNull
  public final LinearLayout llLegalTerms;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final LinearLayout llPersonalInfoCollection;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  @NonNull
  public final LinearLayout llRealNameAuth;

  @NonNull
  public final LinearLayout llThirdPartySdk;

  @NonNull
  public final LinearLayout llWechatBind;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvRealName;

  @NonNull
  public final TextView tvWechatStatus;

  /**
   * Private, so bind is the only way to build an instance; that is what guarantees every field is
   * non-null.
   */
  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llAboutUs, @NonNull LinearLayout llChangePhone,
      @NonNull LinearLayout llCheckUpdate, @NonNull LinearLayout llDeleteAccount,
      @NonNull LinearLayout llLegalTerms, @NonNull LinearLayout llLogout,
      @NonNull LinearLayout llPersonalInfoCollection, @NonNull LinearLayout llPrivacyPolicy,
      @NonNull LinearLayout llRealNameAuth, @NonNull LinearLayout llThirdPartySdk,
      @NonNull LinearLayout llWechatBind, @NonNull TextView tvPhone, @NonNull TextView tvRealName,
      @NonNull TextView tvWechatStatus) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llAboutUs = llAboutUs;
    this.llChangePhone = llChangePhone;
    this.llCheckUpdate = llCheckUpdate;
    this.llDeleteAccount = llDeleteAccount;
    this.llLegalTerms = llLegalTerms;
    this.llLogout = llLogout;
    this.llPersonalInfoCollection = llPersonalInfoCollection;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.llRealNameAuth = llRealNameAuth;
    this.llThirdPartySdk = llThirdPartySdk;
    this.llWechatBind = llWechatBind;
    this.tvPhone = tvPhone;
    this.tvRealName = tvRealName;
    this.tvWechatStatus = tvWechatStatus;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so layout attributes on the layout's root element are not turned into
   * LayoutParams.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so the root's layout
    // attributes become LayoutParams that fit it. Attaching is done separately below because
    // inflate with attachToRoot true would return the parent, and bind must receive the layout's
    // own root.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // attachToParent true needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming exactly the view that was
    // missing. Views are checked in a fixed order and the first gap decides the message: if both
    // ll_logout and tv_phone are absent, the error names ll_logout.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_about_us;
      LinearLayout llAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (llAboutUs == null) {
        break missingId;
      }

      id = R.id.ll_change_phone;
      LinearLayout llChangePhone = ViewBindings.findChildViewById(rootView, id);
      if (llChangePhone == null) {
        break missingId;
      }

      id = R.id.ll_check_update;
      LinearLayout llCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llCheckUpdate == null) {
        break missingId;
      }

      id = R.id.ll_delete_account;
      LinearLayout llDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteAccount == null) {
        break missingId;
      }

      id = R.id.ll_legal_terms;
      LinearLayout llLegalTerms = ViewBindings.findChildViewById(rootView, id);
      if (llLegalTerms == null) {
        break missingId;
      }

      id = R.id.ll_logout;
      LinearLayout llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.ll_personal_info_collection;
      LinearLayout llPersonalInfoCollection = ViewBindings.findChildViewById(rootView, id);
      if (llPersonalInfoCollection == null) {
        break missingId;
      }

      id = R.id.ll_privacy_policy;
      LinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.ll_real_name_auth;
      LinearLayout llRealNameAuth = ViewBindings.findChildViewById(rootView, id);
      if (llRealNameAuth == null) {
        break missingId;
      }

      id = R.id.ll_third_party_sdk;
      LinearLayout llThirdPartySdk = ViewBindings.findChildViewById(rootView, id);
      if (llThirdPartySdk == null) {
        break missingId;
      }

      id = R.id.ll_wechat_bind;
      LinearLayout llWechatBind = ViewBindings.findChildViewById(rootView, id);
      if (llWechatBind == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_real_name;
      TextView tvRealName = ViewBindings.findChildViewById(rootView, id);
      if (tvRealName == null) {
        break missingId;
      }

      id = R.id.tv_wechat_status;
      TextView tvWechatStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatStatus == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // view given to bind is not a CoordinatorLayout.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, ivBack, llAboutUs,
          llChangePhone, llCheckUpdate, llDeleteAccount, llLegalTerms, llLogout,
          llPersonalInfoCollection, llPrivacyPolicy, llRealNameAuth, llThirdPartySdk, llWechatBind,
          tvPhone, tvRealName, tvWechatStatus);
    }
    // Turns the numeric id back into its full resource name, in the package:id/entry form, so the
    // message names the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
