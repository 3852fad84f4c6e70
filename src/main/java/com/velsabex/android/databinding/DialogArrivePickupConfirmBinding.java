/*
 * Binds the dialog_arrive_pickup_confirm layout: a FrameLayout root holding a Button, an
 * ImageView, an AppCompatButton and a TextView. Either inflate overload inflates the layout and
 * calls bind. bind resolves the four children once, in field order, and throws a
 * NullPointerException naming the first one absent. The returned object only holds references and
 * adds no listeners or state of its own.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class DialogArrivePickupConfirmBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * btnCancel is typed Button while btnConfirmArrive is AppCompatButton. Each lookup result is
   * assigned to its field's type, so a widget of an incompatible type in the layout causes a
   * ClassCastException in bind.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatButton btnConfirmArrive;

  @NonNull
  public final TextView tvMessage;

  private DialogArrivePickupConfirmBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnCancel, @NonNull ImageView btnClose,
      @NonNull AppCompatButton btnConfirmArrive, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnConfirmArrive = btnConfirmArrive;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogArrivePickupConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogArrivePickupConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. addView below attaches the root when asked, and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_arrive_pickup_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogArrivePickupConfirmBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // If btn_cancel is missing, the block is left at once and the remaining three ids are never
      // looked up.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm_arrive;
      AppCompatButton btnConfirmArrive = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmArrive == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new DialogArrivePickupConfirmBinding((FrameLayout) rootView, btnCancel, btnClose,
          btnConfirmArrive, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
