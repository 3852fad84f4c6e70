/*
 * Binds the activity_trip_remarks layout to eleven typed view references under a RelativeLayout
 * root. The inflate overloads inflate the layout and forward its root to bind. bind looks up every
 * required id in a fixed order and builds the instance only when none is missing; otherwise it
 * throws a NullPointerException that names the first missing id.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ActivityTripRemarksBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a RelativeLayout; bind casts the view it receives to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * Several btn-prefixed fields are typed TextView, not a button class. The lookup returns
   * whatever type the receiving variable declares, so the layout element under each id must be a
   * TextView or one of its subclasses, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnCarryLuggage;

  @NonNull
  public final TextView btnCarryPets;

  @NonNull
  public final TextView btnCatchPlane;

  @NonNull
  public final TextView btnCatchTrain;

  @NonNull
  public final AppCompatButton btnConfirmAdd;

  @NonNull
  public final TextView btnDrunkPassenger;

  @NonNull
  public final TextView btnHasChildren;

  @NonNull
  public final TextView btnHasElderly;

  @NonNull
  public final TextView btnHasPregnant;

  @NonNull
  public final LinearLayout topStatusBar;

  /**
   * Only bind calls this, after checking every view, so no field of an instance is ever null.
   */
  private ActivityTripRemarksBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnBack,
      @NonNull TextView btnCarryLuggage, @NonNull TextView btnCarryPets,
      @NonNull TextView btnCatchPlane, @NonNull TextView btnCatchTrain,
      @NonNull AppCompatButton btnConfirmAdd, @NonNull TextView btnDrunkPassenger,
      @NonNull TextView btnHasChildren, @NonNull TextView btnHasElderly,
      @NonNull TextView btnHasPregnant, @NonNull LinearLayout topStatusBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCarryLuggage = btnCarryLuggage;
    this.btnCarryPets = btnCarryPets;
    this.btnCatchPlane = btnCatchPlane;
    this.btnCatchTrain = btnCatchTrain;
    this.btnConfirmAdd = btnConfirmAdd;
    this.btnDrunkPassenger = btnDrunkPassenger;
    this.btnHasChildren = btnHasChildren;
    this.btnHasElderly = btnHasElderly;
    this.btnHasPregnant = btnHasPregnant;
    this.topStatusBar = topStatusBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ActivityTripRemarksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripRemarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the parent only shapes the root's LayoutParams. This keeps
    // the returned view the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.activity_trip_remarks, parent, false);
    // A true flag with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripRemarksBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id always holds the id of the view being looked up, so after a break it names the first
    // missing view in this order. For example, if btn_catch_plane and top_status_bar are both
    // absent, the message reports btn_catch_plane.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_carry_luggage;
      TextView btnCarryLuggage = ViewBindings.findChildViewById(rootView, id);
      if (btnCarryLuggage == null) {
        break missingId;
      }

      id = R.id.btn_carry_pets;
      TextView btnCarryPets = ViewBindings.findChildViewById(rootView, id);
      if (btnCarryPets == null) {
        break missingId;
      }

      id = R.id.btn_catch_plane;
      TextView btnCatchPlane = ViewBindings.findChildViewById(rootView, id);
      if (btnCatchPlane == null) {
        break missingId;
      }

      id = R.id.btn_catch_train;
      TextView btnCatchTrain = ViewBindings.findChildViewById(rootView, id);
      if (btnCatchTrain == null) {
        break missingId;
      }

      id = R.id.btn_confirm_add;
      // Unlike the neighbouring TextView lookups, this one expects an AppCompatButton, so a plain
      // TextView under btn_confirm_add would fail with ClassCastException.
      AppCompatButton btnConfirmAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmAdd == null) {
        break missingId;
      }

      id = R.id.btn_drunk_passenger;
      TextView btnDrunkPassenger = ViewBindings.findChildViewById(rootView, id);
      if (btnDrunkPassenger == null) {
        break missingId;
      }

      id = R.id.btn_has_children;
      TextView btnHasChildren = ViewBindings.findChildViewById(rootView, id);
      if (btnHasChildren == null) {
        break missingId;
      }

      id = R.id.btn_has_elderly;
      TextView btnHasElderly = ViewBindings.findChildViewById(rootView, id);
      if (btnHasElderly == null) {
        break missingId;
      }

      id = R.id.btn_has_pregnant;
      TextView btnHasPregnant = ViewBindings.findChildViewById(rootView, id);
      if (btnHasPregnant == null) {
        break missingId;
      }

      id = R.id.top_status_bar;
      LinearLayout topStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (topStatusBar == null) {
        break missingId;
      }

      // Runs only when all eleven lookups found a view; the cast fails if rootView is not a
      // RelativeLayout.
      return new ActivityTripRemarksBinding((RelativeLayout) rootView, btnBack, btnCarryLuggage,
          btnCarryPets, btnCatchPlane, btnCatchTrain, btnConfirmAdd, btnDrunkPassenger,
          btnHasChildren, btnHasElderly, btnHasPregnant, topStatusBar);
    }
    // The resource name, not the raw integer, goes into the message so the failing layout entry
    // can be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
