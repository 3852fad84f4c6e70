package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velsabex.android.R;

/**
 * A view binding for the layout {@code R.layout.fragment_car_owner_container}.
 *
 * Data: 
 *     - {@link com.velsabex.android.R.layout#fragment_car_owner_container fragment_car_owner_container} (layout)&nbsp;&rarr;&nbsp;{@link android.widget.FrameLayout}
 */
public final class FragmentCarOwnerContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * @see FrameLayout
   */
  @NonNull
  public final FrameLayout carOwnerContainerFragment;

  /**
   * When built by bind, both arguments are the same FrameLayout, so carOwnerContainerFragment and
   * getRoot() refer to one view.
   */
  private FragmentCarOwnerContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout carOwnerContainerFragment) {
    this.rootView = rootView;
    this.carOwnerContainerFragment = carOwnerContainerFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates this binding from the layout {@code R.layout.fragment_car_owner_container}
   * without a parent.
   */
  @NonNull
  public static FragmentCarOwnerContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates this binding from the layout {@code R.layout.fragment_car_owner_container}.
   * <p>
   * If {@code attachToParent} is {@code true}, the inflated layout is attached to {@code parent}.
   * If not, the presumption is this bind will be attached immediately by the caller.
   */
  @NonNull
  public static FragmentCarOwnerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so parent only supplies layout params and bind
    // receives the layout's own root rather than parent. With attachToParent true and a null
    // parent, this fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_car_owner_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to this {@code ViewBinding}.
   * <p>
   * The provided {@code View} is the root of your inflated layout file, so it will be assigned to
   * the root property, as well as any properties corresponding to views with IDs in the layout
   * file.
   *
   * @param rootView The view on which the bind will operate.
   * @return A new instance of the bind class which can be used to interact with the views it
   *     contains.
   */
  @NonNull
  public static FragmentCarOwnerContainerBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check fails fast with a NullPointerException
    // named "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root is itself the container. A root that is not a FrameLayout throws
    // ClassCastException here.
    FrameLayout carOwnerContainerFragment = (FrameLayout) rootView;

    return new FragmentCarOwnerContainerBinding((FrameLayout) rootView, carOwnerContainerFragment);
  }
}
