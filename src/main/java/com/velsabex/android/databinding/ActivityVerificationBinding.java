/*
 * Binds the activity_verification layout, whose root is a ConstraintLayout, to ten typed view
 * references. Inflation goes through one of the inflate overloads, which delegate to bind. bind
 * checks each required id in turn and creates the object only when all of them resolve; if one
 * does not, it throws a NullPointerException that names that id. Holders of the binding therefore
 * reach every view through a non-null final field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ActivityVerificationBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; bind casts the given view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final TextView phoneDisplay;

  @NonNull
  public final TextView resendButton;

  @NonNull
  public final LinearLayout topBar;

  /**
   * The four EditText fields follow their ids one to one: verificationCode1 is bound to
   * verification_code_1, and so on through 4. Code that reads them as a sequence depends on this
   * numbering.
   */
  @NonNull
  public final EditText verificationCode1;

  @NonNull
  public final EditText verificationCode2;

  @NonNull
  public final EditText verificationCode3;

  @NonNull
  public final EditText verificationCode4;

  /**
   * Private so that instances come only from bind, which has already rejected any missing view.
   */
  private ActivityVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView countdownText,
      @NonNull LinearLayout mainContent, @NonNull TextView phoneDisplay,
      @NonNull TextView resendButton, @NonNull LinearLayout topBar,
      @NonNull EditText verificationCode1, @NonNull EditText verificationCode2,
      @NonNull EditText verificationCode3, @NonNull EditText verificationCode4) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.countdownText = countdownText;
    this.mainContent = mainContent;
    this.phoneDisplay = phoneDisplay;
    this.resendButton = resendButton;
    this.topBar = topBar;
    this.verificationCode1 = verificationCode1;
    this.verificationCode2 = verificationCode2;
    this.verificationCode3 = verificationCode3;
    this.verificationCode4 = verificationCode4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching; the root then gets no LayoutParams from a
   * parent.
   */
  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's root rather than the parent;
    // attaching, when asked, happens next by hand.
    View root = inflater.inflate(R.layout.activity_verification, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Lookups run in declaration order and id is updated before each one, so a break leaves id
    // naming the first missing view. With verification_code_2 and verification_code_4 both absent,
    // the message names verification_code_2.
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

      id = R.id.main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.phone_display;
      TextView phoneDisplay = ViewBindings.findChildViewById(rootView, id);
      if (phoneDisplay == null) {
        break missingId;
      }

      id = R.id.resend_button;
      TextView resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // findChildViewById returns the type the variable declares, so a non-EditText under this id
      // fails at the assignment with ClassCastException, not with the missing-view exception.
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

      // Reached only after all ten lookups succeed; the cast requires the view given to bind to be
      // a ConstraintLayout.
      return new ActivityVerificationBinding((ConstraintLayout) rootView, backButton, countdownText,
          mainContent, phoneDisplay, resendButton, topBar, verificationCode1, verificationCode2,
          verificationCode3, verificationCode4);
    }
    // Maps the id to its resource name so the exception identifies the layout entry, not just a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
