/*
 * Binds the dialog_add_tip layout: a RelativeLayout root with seven required children. These are
 * an ImageView, an AppCompatButton, four LinearLayouts and an EditText. Inflation in either
 * overload ends in bind, which finds each child once and stores it in a public final field, so
 * later code needs no further lookups. btnTip5, btnTip10 and btnTip20 are typed LinearLayout, so
 * code using them gets LinearLayout methods, not Button ones.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class DialogAddTipBinding implements ViewBinding {

  /**
   * The same view that was passed to bind, cast to RelativeLayout; getRoot returns it with that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatButton btnConfirmTip;

  @NonNull
  public final LinearLayout btnTip10;

  @NonNull
  public final LinearLayout btnTip20;

  @NonNull
  public final LinearLayout btnTip5;

  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final EditText etCustomAmount;

  /**
   * Only bind calls this, after all seven lookups have returned non-null views.
   */
  private DialogAddTipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull AppCompatButton btnConfirmTip, @NonNull LinearLayout btnTip10,
      @NonNull LinearLayout btnTip20, @NonNull LinearLayout btnTip5,
      @NonNull LinearLayout dialogContent, @NonNull EditText etCustomAmount) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirmTip = btnConfirmTip;
    this.btnTip10 = btnTip10;
    this.btnTip20 = btnTip20;
    this.btnTip5 = btnTip5;
    this.dialogContent = dialogContent;
    this.etCustomAmount = etCustomAmount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. When attachToParent is true, the root is added to
    // parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddTipBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm_tip;
      AppCompatButton btnConfirmTip = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmTip == null) {
        break missingId;
      }

      // btn_tip_10 and btn_tip_20 are checked before btn_tip_5. If btn_tip_5 and btn_tip_20 are
      // both missing, the message names btn_tip_20.
      id = R.id.btn_tip_10;
      LinearLayout btnTip10 = ViewBindings.findChildViewById(rootView, id);
      if (btnTip10 == null) {
        break missingId;
      }

      id = R.id.btn_tip_20;
      LinearLayout btnTip20 = ViewBindings.findChildViewById(rootView, id);
      if (btnTip20 == null) {
        break missingId;
      }

      id = R.id.btn_tip_5;
      LinearLayout btnTip5 = ViewBindings.findChildViewById(rootView, id);
      if (btnTip5 == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      LinearLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.et_custom_amount;
      EditText etCustomAmount = ViewBindings.findChildViewById(rootView, id);
      if (etCustomAmount == null) {
        break missingId;
      }

      // Throws ClassCastException here if the layout's root is not a RelativeLayout.
      return new DialogAddTipBinding((RelativeLayout) rootView, btnClose, btnConfirmTip, btnTip10,
          btnTip20, btnTip5, dialogContent, etCustomAmount);
    }
    // Reached only through a break. id holds the first missing child, which getResourceName turns
    // into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
