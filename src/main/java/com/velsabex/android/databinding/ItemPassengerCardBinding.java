/*
 * Inflates or wraps the passenger card layout and holds direct references to ten of its child
 * views, so callers can fill them without repeated lookups. Both inflate overloads build the view
 * tree and pass it to bind. bind resolves each child by id in a fixed order and only then creates
 * the object through the private constructor. A caller that already holds an inflated view, such
 * as one reused by a list, can call bind directly. The binding keeps nothing but final view
 * references, so it does not change after construction.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ItemPassengerCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnInvitePassenger;

  @NonNull
  public final ImageView ivPassengerAvatar;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceKm;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvPassengerNickname;

  @NonNull
  public final TextView tvPassengerStatus;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTimeRange;

  /**
   * Private, so bind is the only way to get an instance, and bind reaches this line only after
   * every lookup has returned a non-null view.
   */
  private ItemPassengerCardBinding(@NonNull CardView rootView,
      @NonNull TextView btnInvitePassenger, @NonNull ImageView ivPassengerAvatar,
      @NonNull TextView tvDistance, @NonNull TextView tvDistanceKm, @NonNull TextView tvEnd,
      @NonNull TextView tvPassengerNickname, @NonNull TextView tvPassengerStatus,
      @NonNull TextView tvRate, @NonNull TextView tvStart, @NonNull TextView tvTimeRange) {
    this.rootView = rootView;
    this.btnInvitePassenger = btnInvitePassenger;
    this.ivPassengerAvatar = ivPassengerAvatar;
    this.tvDistance = tvDistance;
    this.tvDistanceKm = tvDistanceKm;
    this.tvEnd = tvEnd;
    this.tvPassengerNickname = tvPassengerNickname;
    this.tvPassengerStatus = tvPassengerStatus;
    this.tvRate = tvRate;
    this.tvStart = tvStart;
    this.tvTimeRange = tvTimeRange;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static ItemPassengerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPassengerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater build layout params that suit
    // parent without adding the view yet, so the same root can be added below and then bound.
    View root = inflater.inflate(R.layout.item_passenger_card, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPassengerCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block is a single exit: a failed lookup breaks out with id still holding the id
    // that was not found, and the code after the block turns it into an error. Lookups run in the
    // order listed, so if both tv_distance and tv_end are absent, only tv_distance is reported.
    missingId: {
      id = R.id.btn_invite_passenger;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none carries the id.
      TextView btnInvitePassenger = ViewBindings.findChildViewById(rootView, id);
      if (btnInvitePassenger == null) {
        break missingId;
      }

      id = R.id.iv_passenger_avatar;
      ImageView ivPassengerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivPassengerAvatar == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_distance_km;
      TextView tvDistanceKm = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceKm == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_passenger_nickname;
      TextView tvPassengerNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerNickname == null) {
        break missingId;
      }

      id = R.id.tv_passenger_status;
      TextView tvPassengerStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerStatus == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_time_range;
      TextView tvTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRange == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type fails here with
      // ClassCastException even when all ten children were found.
      return new ItemPassengerCardBinding((CardView) rootView, btnInvitePassenger,
          ivPassengerAvatar, tvDistance, tvDistanceKm, tvEnd, tvPassengerNickname,
          tvPassengerStatus, tvRate, tvStart, tvTimeRange);
    }
    // getResourceName gives the full package:type/entry form, such as one ending in id/tv_rate,
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
