/*
 * Wraps the dialog_payment_loading layout, whose root is a LinearLayout, and keeps a reference to
 * its single text view. inflate builds the tree and defers to bind, which checks that one id.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class DialogPaymentLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLoadingText;

  /**
   * Private; bind calls it only after tv_loading_text was found.
   */
  private DialogPaymentLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLoadingText) {
    this.rootView = rootView;
    this.tvLoadingText = tvLoadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching follows under the caller's flag.
    View root = inflater.inflate(R.layout.dialog_payment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentLoadingBinding bind(@NonNull View rootView) {
    // With a single lookup, the missing-view check is inline rather than a labeled block, but it
    // throws the same NullPointerException message.
    int id = R.id.tv_loading_text;
    TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
    if (tvLoadingText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new DialogPaymentLoadingBinding((LinearLayout) rootView, tvLoadingText);
  }
}
