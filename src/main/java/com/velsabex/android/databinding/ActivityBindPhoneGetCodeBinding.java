/*
 * Binds a layout with a back button, a get-verification-code button and a phone input. inflate
 * creates the view tree and passes it to bind. bind resolves the three views in turn and throws on
 * the first missing one, so an instance always has all fields set.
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
import com.google.android.material.textfield.TextInputEditText;
import com.velsabex.android.R;

/**
 * Layout binding for {@code activity_bind_phone_get_code.xml}.
 */
public final class ActivityBindPhoneGetCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final MaterialButton getVerificationCodeBtn;

  @NonNull
  public final TextInputEditText phoneInput;

  /**
   * Private and called only from bind, once all three lookups have returned views.
   */
  private ActivityBindPhoneGetCodeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull MaterialButton getVerificationCodeBtn,
      @NonNull TextInputEditText phoneInput) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.getVerificationCodeBtn = getVerificationCodeBtn;
    this.phoneInput = phoneInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneGetCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneGetCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added by hand when requested; that path needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_bind_phone_get_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneGetCodeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // The order is back_button, get_verification_code_btn, phone_input; the first null result
    // leaves the block with id set to that view's id.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.get_verification_code_btn;
      MaterialButton getVerificationCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (getVerificationCodeBtn == null) {
        break missingId;
      }

      id = R.id.phone_input;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // The root view must be a LinearLayout for this cast to succeed.
      return new ActivityBindPhoneGetCodeBinding((LinearLayout) rootView, backButton,
          getVerificationCodeBtn, phoneInput);
    }
    // Reports the missing view by resource name rather than by number, then throws
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
