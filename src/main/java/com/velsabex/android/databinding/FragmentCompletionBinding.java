/*
 * Binds the completion layout, rooted in a LinearLayout, to typed fields for its two buttons and
 * its back image. Both inflate overloads funnel into bind, which looks each child up by ID in a
 * fixed order and throws if any is absent. An instance therefore always carries three non-null
 * children alongside the root.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

/**
 * A view binding for the layout {@code R.layout.fragment_completion}.
 *
 * Data: 
 *     - {@link com.velsabex.android.R.layout#fragment_completion fragment_completion} (layout)&nbsp;&rarr;&nbsp;{@link android.widget.LinearLayout}
 *     - {@link com.velsabex.android.R.id#btn_back_to_home btn_back_to_home} (id)&nbsp;&rarr;&nbsp;{@link android.widget.Button}
 *     - {@link com.velsabex.android.R.id#btn_continue_certification btn_continue_certification} (id)&nbsp;&rarr;&nbsp;{@link android.widget.Button}
 *     - {@link com.velsabex.android.R.id#iv_back iv_back} (id)&nbsp;&rarr;&nbsp;{@link android.widget.ImageView}
 */
public final class FragmentCompletionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * @see Button
   */
  @NonNull
  public final Button btnBackToHome;

  /**
   * @see Button
   */
  @NonNull
  public final Button btnContinueCertification;

  /**
   * @see ImageView
   */
  @NonNull
  public final ImageView ivBack;

  /**
   * Reached only from bind, after all three lookups succeeded. The fields are final, so a binding
   * keeps the views it was created with for its whole life.
   */
  private FragmentCompletionBinding(@NonNull LinearLayout rootView, @NonNull Button btnBackToHome,
      @NonNull Button btnContinueCertification, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.btnBackToHome = btnBackToHome;
    this.btnContinueCertification = btnContinueCertification;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment. The caller gets a detached view and must
   * add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets parent generate fitting layout
    // parameters. The return value stays the inflated root, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompletionBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order btn_back_to_home, btn_continue_certification, iv_back. If the first
    // two are both missing, only btn_back_to_home is named, because the block is left at the first
    // null.
    missingId: {
      id = R.id.btn_back_to_home;
      Button btnBackToHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToHome == null) {
        break missingId;
      }

      id = R.id.btn_continue_certification;
      Button btnContinueCertification = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueCertification == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Handing bind a view of another type
      // fails here with ClassCastException even when all children were found.
      return new FragmentCompletionBinding((LinearLayout) rootView, btnBackToHome,
          btnContinueCertification, ivBack);
    }
    // For example, a layout lacking btn_continue_certification produces "Missing required view
    // with ID: com.velsabex.android:id/btn_continue_certification".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
