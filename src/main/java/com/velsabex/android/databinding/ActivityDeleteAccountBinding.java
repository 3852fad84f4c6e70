/*
 * Binds the delete-account layout, rooted in a CoordinatorLayout, to three typed child views.
 * inflate creates the tree and calls bind, bind finds each id below the root, and the private
 * constructor stores the results. An instance exists only when all three views were found.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  /**
   * CoordinatorLayout root returned by getRoot with its own type instead of View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llSubmit;

  @NonNull
  public final TextView tvNotice;

  private ActivityDeleteAccountBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView ivBack, @NonNull LinearLayout llSubmit, @NonNull TextView tvNotice) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llSubmit = llSubmit;
    this.tvNotice = tvNotice;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the CoordinatorLayout root itself, which bind
    // needs. The optional addView then attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    // Checks run iv_back, ll_submit, tv_notice in that order, and id names whichever lookup is
    // current, so the first absent view ends the block and no later id is tried.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_submit;
      LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llSubmit == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      // Succeeds only if rootView really is a CoordinatorLayout; any other root class throws
      // ClassCastException after the three lookups pass.
      return new ActivityDeleteAccountBinding((CoordinatorLayout) rootView, ivBack, llSubmit,
          tvNotice);
    }
    // Converts the failing id to its resource name so the NullPointerException message identifies
    // the view, such as one ending in id/ll_submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
