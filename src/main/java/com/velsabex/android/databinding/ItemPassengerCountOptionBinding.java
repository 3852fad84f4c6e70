/*
 * Binds the passenger count option layout, whose root is a TextView with no bound children, so the
 * binding only exposes that root through getRoot.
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

public final class ItemPassengerCountOptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemPassengerCountOptionBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPassengerCountOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPassengerCountOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but attaches manually below; attachToParent true
    // with a null parent throws from addView.
    View root = inflater.inflate(R.layout.item_passenger_count_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPassengerCountOptionBinding bind(@NonNull View rootView) {
    // A null view fails with a NullPointerException carrying only the text rootView; a non-null
    // view that is not a TextView fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemPassengerCountOptionBinding((TextView) rootView);
  }
}
