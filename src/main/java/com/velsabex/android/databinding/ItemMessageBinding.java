/*
 * Binds the layout item_message: a ConstraintLayout root with a ShapeableImageView and three
 * TextViews found by id. inflate creates the views and passes the root to bind, which returns a
 * binding only when all four children exist.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.velsabex.android.R;

public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed ShapeableImageView, so the avatar view in the layout must be that Material class or a
   * subclass; a plain ImageView fails the cast in bind.
   */
  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView messagePreview;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView timestamp;

  private ItemMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView avatar,
      @NonNull TextView messagePreview, @NonNull TextView name, @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.messagePreview = messagePreview;
    this.name = name;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attaching happens below
    // when requested.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The checks run in the order avatar, message_preview, name, timestamp, so a later id is
      // reported missing only if every earlier one was found.
      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.message_preview;
      TextView messagePreview = ViewBindings.findChildViewById(rootView, id);
      if (messagePreview == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      return new ItemMessageBinding((ConstraintLayout) rootView, avatar, messagePreview, name,
          timestamp);
    }
    // Without a name view, for example, the message ends in id/name, the qualified form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
