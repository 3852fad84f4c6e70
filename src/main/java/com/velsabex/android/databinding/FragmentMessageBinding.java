/*
 * Binds the messages screen layout, `fragment_message`, to five typed views under a `LinearLayout`
 * root. `inflate` builds the tree and hands it to `bind`, which looks each view up by ID in order
 * and throws, naming the ID, at the first one missing. On success the returned binding holds fixed
 * references reachable through its fields and `getRoot`.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

/**
 * Implements `ViewBinding` so generic code can take the root through `getRoot`.
 */
public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageView btnNotification;

  /**
   * `FrameLayout` under `message_content_container`; a view of another class there makes `bind`
   * throw `ClassCastException`.
   */
  @NonNull
  public final FrameLayout messageContentContainer;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only `bind` builds instances, after null-checking each view.
   */
  private FragmentMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnMenu,
      @NonNull ImageView btnNotification, @NonNull FrameLayout messageContentContainer,
      @NonNull LinearLayout titleBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.btnNotification = btnNotification;
    this.messageContentContainer = messageContentContainer;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's `layout_*` attributes are dropped at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against `parent` for its `LayoutParams` without attaching; a `true` flag with a
    // null `parent` throws `NullPointerException` on the next lines.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks stop at the first gap, so if both `btn_menu` and `tv_title` were absent, only
   * `btn_menu` would be reported.
   */
  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.btn_menu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btn_notification;
      ImageView btnNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnNotification == null) {
        break missingId;
      }

      id = R.id.message_content_container;
      FrameLayout messageContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContentContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes a `LinearLayout` root and runs only after all five lookups passed.
      return new FragmentMessageBinding((LinearLayout) rootView, btnMenu, btnNotification,
          messageContentContainer, titleBar, tvTitle);
    }
    // Builds a message such as "com.velsabex.android:id/btn_menu" from the failed lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; the views found earlier are discarded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
