/*
 * Binds a layout with a back button, a countdown label, a phone number label, a resend label and
 * four code inputs. Either inflate builds the tree and calls bind, or bind is used on an existing
 * view. bind checks the eight children one by one and constructs the binding only when every
 * lookup returns a view. Otherwise it throws NullPointerException with the missing view's resource
 * name.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

/**
 * Layout binding for {@code activity_bind_phone_verification.xml}.
 */
public final class ActivityBindPhoneVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final TextView resendButton;

  @NonNull
  public final EditText verificationCode1;

  @NonNull
  public final EditText verificationCode2;

  @NonNull
  public final EditText verificationCode3;

  @NonNull
  public final EditText verificationCode4;

  /**
   * Private and reached only from bind, so each view passed in has already been checked non-null;
   * all fields are final.
   */
  private ActivityBindPhoneVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView countdownText,
      @NonNull TextView phoneNumber, @NonNull TextView resendButton,
      @NonNull EditText verificationCode1, @NonNull EditText verificationCode2,
      @NonNull EditText verificationCode3, @NonNull EditText verificationCode4) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.countdownText = countdownText;
    this.phoneNumber = phoneNumber;
    this.resendButton = resendButton;
    this.verificationCode1 = verificationCode1;
    this.verificationCode2 = verificationCode2;
    this.verificationCode3 = verificationCode3;
    this.verificationCode4 = verificationCode4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent and false, so the view is neither attached nor
    // given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; when attachToParent is true the view is added with
    // addView instead, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_bind_phone_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneVerificationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // Each step stores the id before looking it up, so on any break id names exactly the missing
    // view. The order is back_button, countdown_text, phone_number, resend_button, then
    // verification_code_1 to verification_code_4.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.resend_button;
      TextView resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      // The four code fields are looked up separately by id; a layout missing any one of them
      // fails here with that field's name.
      id = R.id.verification_code_1;
      EditText verificationCode1 = ViewBindings.findChildViewById(rootView, id);
      if (verificationCode1 == null) {
        break missingId;
      }

      id = R.id.verification_code_2;
      EditText verificationCode2 = ViewBindings.findChildViewById(rootView, id);
      if (verificationCode2 == null) {
        break missingId;
      }

      id = R.id.verification_code_3;
      EditText verificationCode3 = ViewBindings.findChildViewById(rootView, id);
      if (verificationCode3 == null) {
        break missingId;
      }

      id = R.id.verification_code_4;
      EditText verificationCode4 = ViewBindings.findChildViewById(rootView, id);
      if (verificationCode4 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityBindPhoneVerificationBinding((LinearLayout) rootView, backButton,
          countdownText, phoneNumber, resendButton, verificationCode1, verificationCode2,
          verificationCode3, verificationCode4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
