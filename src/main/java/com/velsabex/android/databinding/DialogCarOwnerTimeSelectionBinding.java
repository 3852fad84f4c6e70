/*
 * Wraps the dialog_car_owner_time_selection layout and keeps typed references to six of its views:
 * a close image, a confirm button, three LinearLayout columns and a plain View. inflate creates
 * the tree and defers to bind, which resolves the ids in a fixed order. bind constructs the
 * binding only if all six are present; otherwise it throws with the first missing id. The root is
 * cast to FrameLayout at construction.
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

public final class DialogCarOwnerTimeSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatButton btnConfirmTime;

  /**
   * The binding stores only the three column containers; any views inside them are reached by the
   * caller through the LinearLayout itself.
   */
  @NonNull
  public final LinearLayout dateColumn;

  @NonNull
  public final LinearLayout hourColumn;

  @NonNull
  public final LinearLayout minuteColumn;

  /**
   * Declared as View, so any view class found under selection_indicator is accepted.
   */
  @NonNull
  public final View selectionIndicator;

  private DialogCarOwnerTimeSelectionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnClose, @NonNull AppCompatButton btnConfirmTime,
      @NonNull LinearLayout dateColumn, @NonNull LinearLayout hourColumn,
      @NonNull LinearLayout minuteColumn, @NonNull View selectionIndicator) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirmTime = btnConfirmTime;
    this.dateColumn = dateColumn;
    this.hourColumn = hourColumn;
    this.minuteColumn = minuteColumn;
    this.selectionIndicator = selectionIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCarOwnerTimeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCarOwnerTimeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the caller's flag decides it below, and a true flag needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_car_owner_time_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCarOwnerTimeSelectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Example: with date_column absent, id is R.id.date_column at the break, and hour_column,
    // minute_column and selection_indicator are never looked up.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm_time;
      AppCompatButton btnConfirmTime = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmTime == null) {
        break missingId;
      }

      id = R.id.date_column;
      LinearLayout dateColumn = ViewBindings.findChildViewById(rootView, id);
      if (dateColumn == null) {
        break missingId;
      }

      id = R.id.hour_column;
      LinearLayout hourColumn = ViewBindings.findChildViewById(rootView, id);
      if (hourColumn == null) {
        break missingId;
      }

      id = R.id.minute_column;
      LinearLayout minuteColumn = ViewBindings.findChildViewById(rootView, id);
      if (minuteColumn == null) {
        break missingId;
      }

      id = R.id.selection_indicator;
      View selectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      return new DialogCarOwnerTimeSelectionBinding((FrameLayout) rootView, btnClose,
          btnConfirmTime, dateColumn, hourColumn, minuteColumn, selectionIndicator);
    }
    // Only reached via break, with id naming the first view, in the order above, that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
