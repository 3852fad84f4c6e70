/*
 * Wraps the dialog_car_owner_seat_selection layout and keeps typed references to thirteen of its
 * views. Both inflate overloads build the tree and hand it to bind. bind looks up every required
 * id under the root and throws on the first absent one, so the private constructor only ever
 * receives a full set of views. The root must be a FrameLayout, since bind casts it before
 * constructing. All fields are final, so the references reflect the tree as it stood at bind time.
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

public final class DialogCarOwnerSeatSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is non-null once an instance exists, because bind throws before reaching the
   * constructor if any lookup fails.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnCompanionNo;

  @NonNull
  public final TextView btnCompanionYes;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final TextView btnSeat1;

  @NonNull
  public final TextView btnSeat2;

  @NonNull
  public final TextView btnSeat3;

  @NonNull
  public final TextView btnSeat4;

  @NonNull
  public final TextView btnVehicle1;

  @NonNull
  public final TextView btnVehicle2;

  @NonNull
  public final TextView tvSeatCount;

  @NonNull
  public final TextView tvVehicleInfo;

  /**
   * If the view under vehicle_selection_container is not a LinearLayout, bind fails with
   * ClassCastException at the assignment, not with the missing-view exception.
   */
  @NonNull
  public final LinearLayout vehicleSelectionContainer;

  private DialogCarOwnerSeatSelectionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnClose, @NonNull TextView btnCompanionNo,
      @NonNull TextView btnCompanionYes, @NonNull AppCompatButton btnConfirm,
      @NonNull TextView btnSeat1, @NonNull TextView btnSeat2, @NonNull TextView btnSeat3,
      @NonNull TextView btnSeat4, @NonNull TextView btnVehicle1, @NonNull TextView btnVehicle2,
      @NonNull TextView tvSeatCount, @NonNull TextView tvVehicleInfo,
      @NonNull LinearLayout vehicleSelectionContainer) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCompanionNo = btnCompanionNo;
    this.btnCompanionYes = btnCompanionYes;
    this.btnConfirm = btnConfirm;
    this.btnSeat1 = btnSeat1;
    this.btnSeat2 = btnSeat2;
    this.btnSeat3 = btnSeat3;
    this.btnSeat4 = btnSeat4;
    this.btnVehicle1 = btnVehicle1;
    this.btnVehicle2 = btnVehicle2;
    this.tvSeatCount = tvSeatCount;
    this.tvVehicleInfo = tvVehicleInfo;
    this.vehicleSelectionContainer = vehicleSelectionContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCarOwnerSeatSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root's own layout params are not resolved
    // against any parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCarOwnerSeatSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false here, so attaching is decided below by the caller's
    // flag; parent, when given, still supplies the root's layout params. A true flag with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_car_owner_seat_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing, the root stays attached to
    // parent while the exception propagates.
    return bind(root);
  }

  @NonNull
  public static DialogCarOwnerSeatSelectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Example: if btn_close and btn_companion_no resolve but btn_companion_yes does not, the break
    // leaves id set to R.id.btn_companion_yes, and the ten lookups after it never run.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_companion_no;
      TextView btnCompanionNo = ViewBindings.findChildViewById(rootView, id);
      if (btnCompanionNo == null) {
        break missingId;
      }

      id = R.id.btn_companion_yes;
      TextView btnCompanionYes = ViewBindings.findChildViewById(rootView, id);
      if (btnCompanionYes == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_seat_1;
      TextView btnSeat1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSeat1 == null) {
        break missingId;
      }

      id = R.id.btn_seat_2;
      TextView btnSeat2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSeat2 == null) {
        break missingId;
      }

      id = R.id.btn_seat_3;
      TextView btnSeat3 = ViewBindings.findChildViewById(rootView, id);
      if (btnSeat3 == null) {
        break missingId;
      }

      id = R.id.btn_seat_4;
      TextView btnSeat4 = ViewBindings.findChildViewById(rootView, id);
      if (btnSeat4 == null) {
        break missingId;
      }

      id = R.id.btn_vehicle_1;
      TextView btnVehicle1 = ViewBindings.findChildViewById(rootView, id);
      if (btnVehicle1 == null) {
        break missingId;
      }

      id = R.id.btn_vehicle_2;
      TextView btnVehicle2 = ViewBindings.findChildViewById(rootView, id);
      if (btnVehicle2 == null) {
        break missingId;
      }

      id = R.id.tv_seat_count;
      TextView tvSeatCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatCount == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_info;
      TextView tvVehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleInfo == null) {
        break missingId;
      }

      id = R.id.vehicle_selection_container;
      LinearLayout vehicleSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSelectionContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a FrameLayout, even when every
      // lookup succeeded.
      return new DialogCarOwnerSeatSelectionBinding((FrameLayout) rootView, btnClose,
          btnCompanionNo, btnCompanionYes, btnConfirm, btnSeat1, btnSeat2, btnSeat3, btnSeat4,
          btnVehicle1, btnVehicle2, tvSeatCount, tvVehicleInfo, vehicleSelectionContainer);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full resource name,
    // so the message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
