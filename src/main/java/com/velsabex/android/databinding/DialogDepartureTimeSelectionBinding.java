/*
 * Wraps the dialog_departure_time_selection layout and keeps typed references to ten of its views.
 * The first six fields and their ids match those of DialogCarOwnerTimeSelectionBinding, and four
 * TextViews follow them. Both inflate overloads build the tree and pass it to bind, which checks
 * each id in order and throws on the first one missing. Otherwise bind casts the root to
 * FrameLayout and constructs the binding.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class DialogDepartureTimeSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatButton btnConfirmTime;

  @NonNull
  public final LinearLayout dateColumn;

  @NonNull
  public final LinearLayout hourColumn;

  @NonNull
  public final LinearLayout minuteColumn;

  /**
   * Declared as View, so lookup accepts any view class at selection_indicator, unlike the typed
   * fields, which fail with ClassCastException on a class mismatch.
   */
  @NonNull
  public final View selectionIndicator;

  /**
   * The earliest and latest pairs are four distinct ids, and bind requires all four, so removing
   * one from the layout breaks bind itself, not just the code that uses that field.
   */
  @NonNull
  public final TextView tvEarliestTime;

  @NonNull
  public final TextView tvEarliestTimeDisplay;

  @NonNull
  public final TextView tvLatestTime;

  @NonNull
  public final TextView tvLatestTimeDisplay;

  /**
   * Private; instances come only from bind, after all ten lookups succeed.
   */
  private DialogDepartureTimeSelectionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnClose, @NonNull AppCompatButton btnConfirmTime,
      @NonNull LinearLayout dateColumn, @NonNull LinearLayout hourColumn,
      @NonNull LinearLayout minuteColumn, @NonNull View selectionIndicator,
      @NonNull TextView tvEarliestTime, @NonNull TextView tvEarliestTimeDisplay,
      @NonNull TextView tvLatestTime, @NonNull TextView tvLatestTimeDisplay) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirmTime = btnConfirmTime;
    this.dateColumn = dateColumn;
    this.hourColumn = hourColumn;
    this.minuteColumn = minuteColumn;
    this.selectionIndicator = selectionIndicator;
    this.tvEarliestTime = tvEarliestTime;
    this.tvEarliestTimeDisplay = tvEarliestTimeDisplay;
    this.tvLatestTime = tvLatestTime;
    this.tvLatestTimeDisplay = tvLatestTimeDisplay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDepartureTimeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDepartureTimeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching waits for the flag below, which throws
    // at addView if parent is null.
    View root = inflater.inflate(R.layout.dialog_departure_time_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any addView, so a bind failure leaves the root attached to parent.
    return bind(root);
  }

  @NonNull
  public static DialogDepartureTimeSelectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Example: if only tv_latest_time_display is absent, all nine earlier lookups run, id ends as
    // R.id.tv_latest_time_display, and the break skips the return.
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

      id = R.id.tv_earliest_time;
      TextView tvEarliestTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEarliestTime == null) {
        break missingId;
      }

      id = R.id.tv_earliest_time_display;
      TextView tvEarliestTimeDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvEarliestTimeDisplay == null) {
        break missingId;
      }

      id = R.id.tv_latest_time;
      TextView tvLatestTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestTime == null) {
        break missingId;
      }

      id = R.id.tv_latest_time_display;
      TextView tvLatestTimeDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestTimeDisplay == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the FrameLayout cast can still throw if the
      // root is another class.
      return new DialogDepartureTimeSelectionBinding((FrameLayout) rootView, btnClose,
          btnConfirmTime, dateColumn, hourColumn, minuteColumn, selectionIndicator, tvEarliestTime,
          tvEarliestTimeDisplay, tvLatestTime, tvLatestTimeDisplay);
    }
    // getResourceName maps the id left by the break to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
