/*
 * Binds the cancel-order action bar layout. Either inflate builds the view tree or bind takes an
 * existing one, and bind looks up the single required button and fails at once if it is absent.
 * The result exposes the root LinearLayout and the button.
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

/**
 * Layout binding for {@code actionbar_cancel_order.xml}.
 */
public final class ActionbarCancelOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelOrderActionbar;

  /**
   * Private, so instances come only from bind after the button lookup has succeeded.
   */
  private ActionbarCancelOrderBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelOrderActionbar) {
    this.rootView = rootView;
    this.btnCancelOrderActionbar = btnCancelOrderActionbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarCancelOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarCancelOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the view is added by hand, so the parent only
    // supplies layout parameters. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.actionbar_cancel_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarCancelOrderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_cancel_order_actionbar;
      Button btnCancelOrderActionbar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelOrderActionbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ActionbarCancelOrderBinding((LinearLayout) rootView, btnCancelOrderActionbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
