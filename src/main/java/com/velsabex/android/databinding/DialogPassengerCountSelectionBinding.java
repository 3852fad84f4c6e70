/*
 * Wraps the dialog_passenger_count_selection layout and keeps typed references to eight of its
 * views: a close image, a confirm button, four count TextViews and two text labels. inflate builds
 * the tree and passes it to bind, which checks the ids one by one. bind either constructs the
 * binding with all eight or throws with the first id not found. The root is cast to FrameLayout at
 * construction.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class DialogPassengerCountSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatButton btnConfirmCount;

  /**
   * The four count views are separate fields, so code that treats them as a group must list
   * btnCount1 through btnCount4 itself.
   */
  @NonNull
  public final TextView btnCount1;

  @NonNull
  public final TextView btnCount2;

  @NonNull
  public final TextView btnCount3;

  @NonNull
  public final TextView btnCount4;

  @NonNull
  public final TextView tvPassengerCountSubtitle;

  @NonNull
  public final TextView tvPassengerCountTitle;

  /**
   * Private; only bind calls it, after all eight lookups succeed, which is why every field can be
   * marked NonNull.
   */
  private DialogPassengerCountSelectionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnClose, @NonNull AppCompatButton btnConfirmCount,
      @NonNull TextView btnCount1, @NonNull TextView btnCount2, @NonNull TextView btnCount3,
      @NonNull TextView btnCount4, @NonNull TextView tvPassengerCountSubtitle,
      @NonNull TextView tvPassengerCountTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirmCount = btnConfirmCount;
    this.btnCount1 = btnCount1;
    this.btnCount2 = btnCount2;
    this.btnCount3 = btnCount3;
    this.btnCount4 = btnCount4;
    this.tvPassengerCountSubtitle = tvPassengerCountSubtitle;
    this.tvPassengerCountTitle = tvPassengerCountTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPassengerCountSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given parent-based
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPassengerCountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching; the flag below does it instead and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_passenger_count_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if it throws, the root stays in parent.
    return bind(root);
  }

  @NonNull
  public static DialogPassengerCountSelectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Example: with btn_count_3 missing, id holds R.id.btn_count_3 at the break, and btn_count_4
    // and the two text views are never looked up.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm_count;
      AppCompatButton btnConfirmCount = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmCount == null) {
        break missingId;
      }

      id = R.id.btn_count_1;
      TextView btnCount1 = ViewBindings.findChildViewById(rootView, id);
      if (btnCount1 == null) {
        break missingId;
      }

      id = R.id.btn_count_2;
      TextView btnCount2 = ViewBindings.findChildViewById(rootView, id);
      if (btnCount2 == null) {
        break missingId;
      }

      id = R.id.btn_count_3;
      TextView btnCount3 = ViewBindings.findChildViewById(rootView, id);
      if (btnCount3 == null) {
        break missingId;
      }

      id = R.id.btn_count_4;
      TextView btnCount4 = ViewBindings.findChildViewById(rootView, id);
      if (btnCount4 == null) {
        break missingId;
      }

      id = R.id.tv_passenger_count_subtitle;
      TextView tvPassengerCountSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerCountSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_passenger_count_title;
      TextView tvPassengerCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengerCountTitle == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException for a root of another class.
      return new DialogPassengerCountSelectionBinding((FrameLayout) rootView, btnClose,
          btnConfirmCount, btnCount1, btnCount2, btnCount3, btnCount4, tvPassengerCountSubtitle,
          tvPassengerCountTitle);
    }
    // Maps the id that triggered the break to its resource name, so the message points at the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
