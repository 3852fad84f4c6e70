/*
 * Binds the filter overlay layout, keeping its eighteen buttons in public final fields under a
 * LinearLayout root so each is found by id only once. Both inflate overloads inflate
 * R.layout.filter_overlay_content and pass the root to bind; the private constructor leaves bind
 * as the only way to get an instance. bind looks up each button in turn and stops at the first id
 * it cannot find, throwing a NullPointerException with that id's resource name. A binding that is
 * returned therefore holds every button.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class FilterOverlayContentBinding implements ViewBinding {
  /**
   * Layout root, private so callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button filterApply;

  @NonNull
  public final Button filterClear;

  /**
   * Fields follow the character order of their names, which is why filterDistance10km comes before
   * filterDistance3km and filterDistance5km, and filterTime1hour before filterTime30min and
   * filterTimeAll.
   */
  @NonNull
  public final Button filterDistance10km;

  @NonNull
  public final Button filterDistance3km;

  @NonNull
  public final Button filterDistance5km;

  @NonNull
  public final Button filterHighwayBear;

  @NonNull
  public final Button filterHighwayNegotiate;

  @NonNull
  public final Button filterHighwayNo;

  @NonNull
  public final Button filterRemarkInvitation;

  @NonNull
  public final Button filterRemarkNoLuggage;

  @NonNull
  public final Button filterRemarkNoPets;

  @NonNull
  public final Button filterRemarkPaid;

  @NonNull
  public final Button filterRemarkThankFee;

  @NonNull
  public final Button filterTime1hour;

  @NonNull
  public final Button filterTime30min;

  @NonNull
  public final Button filterTimeAll;

  @NonNull
  public final Button filterTypeCarpool;

  @NonNull
  public final Button filterTypeExclusive;

  /**
   * Called only from bind after every argument has been checked, so no argument is null when this
   * runs, matching the NonNull annotations.
   */
  private FilterOverlayContentBinding(@NonNull LinearLayout rootView,
      @NonNull Button filterApply, @NonNull Button filterClear, @NonNull Button filterDistance10km,
      @NonNull Button filterDistance3km, @NonNull Button filterDistance5km,
      @NonNull Button filterHighwayBear, @NonNull Button filterHighwayNegotiate,
      @NonNull Button filterHighwayNo, @NonNull Button filterRemarkInvitation,
      @NonNull Button filterRemarkNoLuggage, @NonNull Button filterRemarkNoPets,
      @NonNull Button filterRemarkPaid, @NonNull Button filterRemarkThankFee,
      @NonNull Button filterTime1hour, @NonNull Button filterTime30min,
      @NonNull Button filterTimeAll, @NonNull Button filterTypeCarpool,
      @NonNull Button filterTypeExclusive) {
    this.rootView = rootView;
    this.filterApply = filterApply;
    this.filterClear = filterClear;
    this.filterDistance10km = filterDistance10km;
    this.filterDistance3km = filterDistance3km;
    this.filterDistance5km = filterDistance5km;
    this.filterHighwayBear = filterHighwayBear;
    this.filterHighwayNegotiate = filterHighwayNegotiate;
    this.filterHighwayNo = filterHighwayNo;
    this.filterRemarkInvitation = filterRemarkInvitation;
    this.filterRemarkNoLuggage = filterRemarkNoLuggage;
    this.filterRemarkNoPets = filterRemarkNoPets;
    this.filterRemarkPaid = filterRemarkPaid;
    this.filterRemarkThankFee = filterRemarkThankFee;
    this.filterTime1hour = filterTime1hour;
    this.filterTime30min = filterTime30min;
    this.filterTimeAll = filterTimeAll;
    this.filterTypeCarpool = filterTypeCarpool;
    this.filterTypeExclusive = filterTypeExclusive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same object on every call; the return type is narrowed to LinearLayout so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static FilterOverlayContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout_ attributes are not turned into layout params at
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterOverlayContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the overlay root itself, which bind needs
    // for its lookups and its cast.
    View root = inflater.inflate(R.layout.filter_overlay_content, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterOverlayContentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in the same order as the fields, so with several buttons missing the message
    // reports only the earliest: with filter_distance_3km and filter_time_all both absent, the
    // block breaks at filter_distance_3km and filter_time_all is never checked.
    missingId: {
      id = R.id.filter_apply;
      Button filterApply = ViewBindings.findChildViewById(rootView, id);
      if (filterApply == null) {
        break missingId;
      }

      id = R.id.filter_clear;
      Button filterClear = ViewBindings.findChildViewById(rootView, id);
      if (filterClear == null) {
        break missingId;
      }

      id = R.id.filter_distance_10km;
      Button filterDistance10km = ViewBindings.findChildViewById(rootView, id);
      if (filterDistance10km == null) {
        break missingId;
      }

      id = R.id.filter_distance_3km;
      Button filterDistance3km = ViewBindings.findChildViewById(rootView, id);
      if (filterDistance3km == null) {
        break missingId;
      }

      id = R.id.filter_distance_5km;
      Button filterDistance5km = ViewBindings.findChildViewById(rootView, id);
      if (filterDistance5km == null) {
        break missingId;
      }

      id = R.id.filter_highway_bear;
      Button filterHighwayBear = ViewBindings.findChildViewById(rootView, id);
      if (filterHighwayBear == null) {
        break missingId;
      }

      id = R.id.filter_highway_negotiate;
      Button filterHighwayNegotiate = ViewBindings.findChildViewById(rootView, id);
      if (filterHighwayNegotiate == null) {
        break missingId;
      }

      id = R.id.filter_highway_no;
      Button filterHighwayNo = ViewBindings.findChildViewById(rootView, id);
      if (filterHighwayNo == null) {
        break missingId;
      }

      id = R.id.filter_remark_invitation;
      Button filterRemarkInvitation = ViewBindings.findChildViewById(rootView, id);
      if (filterRemarkInvitation == null) {
        break missingId;
      }

      id = R.id.filter_remark_no_luggage;
      Button filterRemarkNoLuggage = ViewBindings.findChildViewById(rootView, id);
      if (filterRemarkNoLuggage == null) {
        break missingId;
      }

      id = R.id.filter_remark_no_pets;
      Button filterRemarkNoPets = ViewBindings.findChildViewById(rootView, id);
      if (filterRemarkNoPets == null) {
        break missingId;
      }

      id = R.id.filter_remark_paid;
      Button filterRemarkPaid = ViewBindings.findChildViewById(rootView, id);
      if (filterRemarkPaid == null) {
        break missingId;
      }

      id = R.id.filter_remark_thank_fee;
      Button filterRemarkThankFee = ViewBindings.findChildViewById(rootView, id);
      if (filterRemarkThankFee == null) {
        break missingId;
      }

      id = R.id.filter_time_1hour;
      Button filterTime1hour = ViewBindings.findChildViewById(rootView, id);
      if (filterTime1hour == null) {
        break missingId;
      }

      id = R.id.filter_time_30min;
      Button filterTime30min = ViewBindings.findChildViewById(rootView, id);
      if (filterTime30min == null) {
        break missingId;
      }

      id = R.id.filter_time_all;
      Button filterTimeAll = ViewBindings.findChildViewById(rootView, id);
      if (filterTimeAll == null) {
        break missingId;
      }

      id = R.id.filter_type_carpool;
      Button filterTypeCarpool = ViewBindings.findChildViewById(rootView, id);
      if (filterTypeCarpool == null) {
        break missingId;
      }

      id = R.id.filter_type_exclusive;
      Button filterTypeExclusive = ViewBindings.findChildViewById(rootView, id);
      if (filterTypeExclusive == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different root type throws ClassCastException here even
      // though every button was found.
      return new FilterOverlayContentBinding((LinearLayout) rootView, filterApply, filterClear,
          filterDistance10km, filterDistance3km, filterDistance5km, filterHighwayBear,
          filterHighwayNegotiate, filterHighwayNo, filterRemarkInvitation, filterRemarkNoLuggage,
          filterRemarkNoPets, filterRemarkPaid, filterRemarkThankFee, filterTime1hour,
          filterTime30min, filterTimeAll, filterTypeCarpool, filterTypeExclusive);
    }
    // getResourceName gives the name in the form package:id/entry, so in the case above the
    // message ends with id/filter_distance_3km.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
