/*
 * Binds the toll-fee dialog layout to typed fields for its close image, confirm button and three
 * option rows, each found by id once so callers never repeat the lookup. Both inflate overloads
 * inflate R.layout.dialog_toll_fee_selection and pass its root to bind. bind is the only way to
 * get an instance, because the constructor is private. It checks each required child in a fixed
 * order and throws a NullPointerException naming the first one absent, so a returned binding has
 * no null fields.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class DialogTollFeeSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatButton btnConfirmToll;

  @NonNull
  public final LinearLayout optionNegotiate;

  @NonNull
  public final LinearLayout optionPayAll;

  @NonNull
  public final LinearLayout optionPayNone;

  private DialogTollFeeSelectionBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull AppCompatButton btnConfirmToll, @NonNull LinearLayout optionNegotiate,
      @NonNull LinearLayout optionPayAll, @NonNull LinearLayout optionPayNone) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirmToll = btnConfirmToll;
    this.optionNegotiate = optionNegotiate;
    this.optionPayAll = optionPayAll;
    this.optionPayNone = optionPayNone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTollFeeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from XML are not turned into layout params
    // during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTollFeeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the layout root rather than the parent; a
    // non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.dialog_toll_fee_selection, parent, false);
    // Setting attachToParent to true needs a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTollFeeSelectionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm_toll;
      AppCompatButton btnConfirmToll = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmToll == null) {
        break missingId;
      }

      id = R.id.option_negotiate;
      LinearLayout optionNegotiate = ViewBindings.findChildViewById(rootView, id);
      if (optionNegotiate == null) {
        break missingId;
      }

      id = R.id.option_pay_all;
      LinearLayout optionPayAll = ViewBindings.findChildViewById(rootView, id);
      if (optionPayAll == null) {
        break missingId;
      }

      id = R.id.option_pay_none;
      LinearLayout optionPayNone = ViewBindings.findChildViewById(rootView, id);
      if (optionPayNone == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout; any other root type ends in a
      // ClassCastException even after every lookup passed.
      return new DialogTollFeeSelectionBinding((FrameLayout) rootView, btnClose, btnConfirmToll,
          optionNegotiate, optionPayAll, optionPayNone);
    }
    // Reached only through a break, with id still holding the failed lookup: if btn_close is found
    // but btn_confirm_toll is not, the message ends with the resource name of btn_confirm_toll, in
    // the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
