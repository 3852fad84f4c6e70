/*
 * Binds the profile screen layout, `fragment_me`, to typed fields. `inflate` builds the view tree
 * and hands its root to `bind`. `bind` looks up twenty-six views by ID in a fixed order, stopping
 * and throwing at the first one that is absent. When every lookup succeeds, it casts the root to
 * `ScrollView` and returns a binding whose public final fields stay fixed from then on. Callers
 * must inflate or bind before reading any field, and read the top view through `getRoot`.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

/**
 * Implements `ViewBinding` so generic code can obtain the `ScrollView` root without knowing which
 * layout it wraps.
 */
public final class FragmentMeBinding implements ViewBinding {
  /**
   * Top view of the layout. The cast in `bind` makes a non-`ScrollView` root fail with
   * `ClassCastException`, and only after all twenty-six lookups have passed.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The layout must use the `CardView` class from the androidx cardview library, or a subclass,
   * under `card_avatar`; another class there fails the assignment in `bind`.
   */
  @NonNull
  public final CardView cardAvatar;

  /**
   * Declared as `RelativeLayout`, so the element under `card_vehicle_info` must be that class or a
   * subclass.
   */
  @NonNull
  public final RelativeLayout cardVehicleInfo;

  @NonNull
  public final ImageView ivArrowVehicle;

  @NonNull
  public final ImageView ivCoupon;

  @NonNull
  public final ImageView ivFeedbackArrow;

  @NonNull
  public final ImageView ivFeedbackIcon;

  @NonNull
  public final ImageView ivInviteArrow;

  @NonNull
  public final ImageView ivInviteIcon;

  @NonNull
  public final ImageView ivMyTrips;

  @NonNull
  public final ImageView ivRulesArrow;

  @NonNull
  public final ImageView ivRulesIcon;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final ImageView ivWallet;

  @NonNull
  public final RelativeLayout layoutFeedback;

  @NonNull
  public final RelativeLayout layoutInvite;

  @NonNull
  public final RelativeLayout layoutRules;

  @NonNull
  public final LinearLayout llMyTrips;

  @NonNull
  public final LinearLayout llSettings;

  @NonNull
  public final LinearLayout llWallet;

  @NonNull
  public final TextView tvDefaultLabel;

  @NonNull
  public final TextView tvUserNickname;

  @NonNull
  public final TextView tvVehicleDesc;

  @NonNull
  public final TextView tvVehicleNumber;

  /**
   * Declared as `RelativeLayout` despite its prefix, so `TextView` methods such as `setText` are
   * not available on it. A `TextView` placed under `tv_verification_status` would make `bind`
   * throw `ClassCastException`.
   */
  @NonNull
  public final RelativeLayout tvVerificationStatus;

  /**
   * This one is a `TextView`, so text set on the verification row goes through this field rather
   * than through `tvVerificationStatus`.
   */
  @NonNull
  public final TextView tvVerificationText;

  /**
   * Private so that every instance comes from `bind`, which null-checks each view first; the body
   * only stores references.
   */
  private FragmentMeBinding(@NonNull ScrollView rootView, @NonNull CardView cardAvatar,
      @NonNull RelativeLayout cardVehicleInfo, @NonNull ImageView ivArrowVehicle,
      @NonNull ImageView ivCoupon, @NonNull ImageView ivFeedbackArrow,
      @NonNull ImageView ivFeedbackIcon, @NonNull ImageView ivInviteArrow,
      @NonNull ImageView ivInviteIcon, @NonNull ImageView ivMyTrips,
      @NonNull ImageView ivRulesArrow, @NonNull ImageView ivRulesIcon, @NonNull ImageView ivSettings,
      @NonNull ImageView ivUserAvatar, @NonNull ImageView ivWallet,
      @NonNull RelativeLayout layoutFeedback, @NonNull RelativeLayout layoutInvite,
      @NonNull RelativeLayout layoutRules, @NonNull LinearLayout llMyTrips,
      @NonNull LinearLayout llSettings, @NonNull LinearLayout llWallet,
      @NonNull TextView tvDefaultLabel, @NonNull TextView tvUserNickname,
      @NonNull TextView tvVehicleDesc, @NonNull TextView tvVehicleNumber,
      @NonNull RelativeLayout tvVerificationStatus, @NonNull TextView tvVerificationText) {
    this.rootView = rootView;
    this.cardAvatar = cardAvatar;
    this.cardVehicleInfo = cardVehicleInfo;
    this.ivArrowVehicle = ivArrowVehicle;
    this.ivCoupon = ivCoupon;
    this.ivFeedbackArrow = ivFeedbackArrow;
    this.ivFeedbackIcon = ivFeedbackIcon;
    this.ivInviteArrow = ivInviteArrow;
    this.ivInviteIcon = ivInviteIcon;
    this.ivMyTrips = ivMyTrips;
    this.ivRulesArrow = ivRulesArrow;
    this.ivRulesIcon = ivRulesIcon;
    this.ivSettings = ivSettings;
    this.ivUserAvatar = ivUserAvatar;
    this.ivWallet = ivWallet;
    this.layoutFeedback = layoutFeedback;
    this.layoutInvite = layoutInvite;
    this.layoutRules = layoutRules;
    this.llMyTrips = llMyTrips;
    this.llSettings = llSettings;
    this.llWallet = llWallet;
    this.tvDefaultLabel = tvDefaultLabel;
    this.tvUserNickname = tvUserNickname;
    this.tvVehicleDesc = tvVehicleDesc;
    this.tvVehicleNumber = tvVehicleNumber;
    this.tvVerificationStatus = tvVerificationStatus;
    this.tvVerificationText = tvVerificationText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same `ScrollView` each time.
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root element's `layout_*` attributes are dropped at inflation
    // and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With `parent` supplied but attach set to `false`, the inflater derives matching
    // `LayoutParams` from `parent` without inserting the view into it.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      // Attaching happens here, after inflation. A `true` flag with a null `parent` throws
      // `NullPointerException` before `bind` is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root already inflated from `fragment_me`. Because the checks stop at the first
   * gap, several missing views are reported one per run, in the order below. For example, with
   * `iv_coupon` and `ll_wallet` both gone, only `iv_coupon` is named first.
   */
  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.card_avatar;
      // `findChildViewById` searches the descendants of `rootView` only. It returns null for a
      // root that is not a `ViewGroup`, so such a root always fails on this first lookup. A view
      // of the wrong class is cast at the assignment and throws `ClassCastException` rather than
      // breaking out.
      CardView cardAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cardAvatar == null) {
        break missingId;
      }

      id = R.id.card_vehicle_info;
      RelativeLayout cardVehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardVehicleInfo == null) {
        break missingId;
      }

      id = R.id.iv_arrow_vehicle;
      ImageView ivArrowVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowVehicle == null) {
        break missingId;
      }

      id = R.id.iv_coupon;
      ImageView ivCoupon = ViewBindings.findChildViewById(rootView, id);
      if (ivCoupon == null) {
        break missingId;
      }

      id = R.id.iv_feedback_arrow;
      ImageView ivFeedbackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackArrow == null) {
        break missingId;
      }

      id = R.id.iv_feedback_icon;
      ImageView ivFeedbackIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackIcon == null) {
        break missingId;
      }

      id = R.id.iv_invite_arrow;
      ImageView ivInviteArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteArrow == null) {
        break missingId;
      }

      id = R.id.iv_invite_icon;
      ImageView ivInviteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteIcon == null) {
        break missingId;
      }

      id = R.id.iv_my_trips;
      ImageView ivMyTrips = ViewBindings.findChildViewById(rootView, id);
      if (ivMyTrips == null) {
        break missingId;
      }

      id = R.id.iv_rules_arrow;
      ImageView ivRulesArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRulesArrow == null) {
        break missingId;
      }

      id = R.id.iv_rules_icon;
      ImageView ivRulesIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRulesIcon == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_wallet;
      ImageView ivWallet = ViewBindings.findChildViewById(rootView, id);
      if (ivWallet == null) {
        break missingId;
      }

      id = R.id.layout_feedback;
      RelativeLayout layoutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedback == null) {
        break missingId;
      }

      id = R.id.layout_invite;
      RelativeLayout layoutInvite = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvite == null) {
        break missingId;
      }

      id = R.id.layout_rules;
      RelativeLayout layoutRules = ViewBindings.findChildViewById(rootView, id);
      if (layoutRules == null) {
        break missingId;
      }

      id = R.id.ll_my_trips;
      LinearLayout llMyTrips = ViewBindings.findChildViewById(rootView, id);
      if (llMyTrips == null) {
        break missingId;
      }

      id = R.id.ll_settings;
      LinearLayout llSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSettings == null) {
        break missingId;
      }

      id = R.id.ll_wallet;
      LinearLayout llWallet = ViewBindings.findChildViewById(rootView, id);
      if (llWallet == null) {
        break missingId;
      }

      id = R.id.tv_default_label;
      TextView tvDefaultLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultLabel == null) {
        break missingId;
      }

      id = R.id.tv_user_nickname;
      TextView tvUserNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNickname == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_desc;
      TextView tvVehicleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleDesc == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_number;
      TextView tvVehicleNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleNumber == null) {
        break missingId;
      }

      id = R.id.tv_verification_status;
      // Expects a `RelativeLayout` under this ID even though the name suggests text; see the
      // field.
      RelativeLayout tvVerificationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationStatus == null) {
        break missingId;
      }

      id = R.id.tv_verification_text;
      TextView tvVerificationText = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationText == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded, so no field of the returned binding is
      // null.
      return new FragmentMeBinding((ScrollView) rootView, cardAvatar, cardVehicleInfo,
          ivArrowVehicle, ivCoupon, ivFeedbackArrow, ivFeedbackIcon, ivInviteArrow, ivInviteIcon,
          ivMyTrips, ivRulesArrow, ivRulesIcon, ivSettings, ivUserAvatar, ivWallet, layoutFeedback,
          layoutInvite, layoutRules, llMyTrips, llSettings, llWallet, tvDefaultLabel,
          tvUserNickname, tvVehicleDesc, tvVehicleNumber, tvVerificationStatus,
          tvVerificationText);
    }
    // id holds the ID of the failed lookup, e.g. "com.velsabex.android:id/card_avatar" for the
    // first one.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing found before the failing ID is kept; the caller gets this exception and no binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
