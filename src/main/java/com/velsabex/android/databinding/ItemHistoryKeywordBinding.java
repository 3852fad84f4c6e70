/*
 * Wraps the layout item_history_keyword, whose root is itself a TextView, so bind does no child
 * lookup and stores one view as both rootView and tvKeyword.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velsabex.android.R;

public final class ItemHistoryKeywordBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvKeyword;

  private ItemHistoryKeywordBinding(@NonNull TextView rootView, @NonNull TextView tvKeyword) {
    this.rootView = rootView;
    this.tvKeyword = tvKeyword;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryKeywordBinding bind(@NonNull View rootView) {
    // Despite the @NonNull annotation, null is checked here and reported as a NullPointerException
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a TextView; after it, getRoot and
    // tvKeyword return the same object.
    TextView tvKeyword = (TextView) rootView;

    return new ItemHistoryKeywordBinding((TextView) rootView, tvKeyword);
  }
}
