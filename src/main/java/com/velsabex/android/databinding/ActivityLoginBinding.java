/*
 * Connects the activity_login layout to twelve typed view fields, among them the phone EditText,
 * the verification-code Button and a ScrollView. inflate creates the tree with LayoutInflater,
 * attaches it to a parent only on request, and passes the root to bind. bind finds each ID and
 * calls the private constructor with the results. getRoot returns the top ConstraintLayout, and
 * the set of fields is fixed at construction. A lookup that returns null ends binding with an
 * exception naming that ID.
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

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout when storing it, so the login layout must start with
   * one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * agreement_checkbox is bound as an ImageView, so any ImageView with that ID satisfies bind;
   * ImageView carries no checked state of its own.
   */
  @NonNull
  public final ImageView agreementCheckbox;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final ImageView clearButton;

  /**
   * getVerificationCodeBtn is a field, not a method; it holds the Button found under
   * get_verification_code_btn.
   */
  @NonNull
  public final Button getVerificationCodeBtn;

  @NonNull
  public final ScrollView mainScroll;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final TextView privacyPolicyLink;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout topDecoration;

  @NonNull
  public final TextView userAgreementLink;

  @NonNull
  public final ImageView wechatLoginBtn;

  /**
   * Private; bind is the only caller and passes views only after checking each for null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView agreementCheckbox, @NonNull LinearLayout agreementLayout,
      @NonNull ImageView clearButton, @NonNull Button getVerificationCodeBtn,
      @NonNull ScrollView mainScroll, @NonNull EditText phoneInput,
      @NonNull TextView privacyPolicyLink, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull FrameLayout topDecoration, @NonNull TextView userAgreementLink,
      @NonNull ImageView wechatLoginBtn) {
    this.rootView = rootView;
    this.agreementCheckbox = agreementCheckbox;
    this.agreementLayout = agreementLayout;
    this.clearButton = clearButton;
    this.getVerificationCodeBtn = getVerificationCodeBtn;
    this.mainScroll = mainScroll;
    this.phoneInput = phoneInput;
    this.privacyPolicyLink = privacyPolicyLink;
    this.subtitle = subtitle;
    this.title = title;
    this.topDecoration = topDecoration;
    this.userAgreementLink = userAgreementLink;
    this.wechatLoginBtn = wechatLoginBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with attachToParent false, which leaves the caller to place the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the inflated view itself, which is what bind
    // must receive.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // parent must be non-null when this is true, because it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a tree from activity_login, or one with the same IDs and view types, however it was
   * built.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // If subtitle and title are both absent, the first seven lookups pass, id is R.id.subtitle
      // at the break, and only subtitle is named.
      id = R.id.agreement_checkbox;
      ImageView agreementCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckbox == null) {
        break missingId;
      }

      id = R.id.agreement_layout;
      LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.clear_button;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.get_verification_code_btn;
      Button getVerificationCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (getVerificationCodeBtn == null) {
        break missingId;
      }

      id = R.id.main_scroll;
      ScrollView mainScroll = ViewBindings.findChildViewById(rootView, id);
      if (mainScroll == null) {
        break missingId;
      }

      id = R.id.phone_input;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.privacy_policy_link;
      TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_decoration;
      FrameLayout topDecoration = ViewBindings.findChildViewById(rootView, id);
      if (topDecoration == null) {
        break missingId;
      }

      id = R.id.user_agreement_link;
      TextView userAgreementLink = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementLink == null) {
        break missingId;
      }

      id = R.id.wechat_login_btn;
      ImageView wechatLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (wechatLoginBtn == null) {
        break missingId;
      }

      // Reached only when all twelve children are found; the root cast to ConstraintLayout happens
      // last.
      return new ActivityLoginBinding((ConstraintLayout) rootView, agreementCheckbox,
          agreementLayout, clearButton, getVerificationCodeBtn, mainScroll, phoneInput,
          privacyPolicyLink, subtitle, title, topDecoration, userAgreementLink, wechatLoginBtn);
    }
    // The integer in id becomes a readable resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whose message ends with that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
