/*
 * Binds the fragment_face_recognition_result layout. inflate inflates it, optionally attaches it,
 * and calls bind. bind finds two buttons and two images by ID before the private constructor
 * stores them with the LinearLayout root.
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

public final class FragmentFaceRecognitionResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btn_confirm, iv_back and iv_face_image also appear in the other bindings here. Lookups are
   * confined to this binding's root, so these IDs resolve to this tree's views.
   */
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFaceImage;

  /**
   * Private; reached only from bind, once every lookup returned non-null.
   */
  private FragmentFaceRecognitionResultBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirm, @NonNull Button btnRetry, @NonNull ImageView ivBack,
      @NonNull ImageView ivFaceImage) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnRetry = btnRetry;
    this.ivBack = ivBack;
    this.ivFaceImage = ivFaceImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaceRecognitionResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaceRecognitionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflating with false returns the layout root rather than the parent; when attachToRoot is
    // true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_face_recognition_result, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaceRecognitionResultBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      // A view found under one of these IDs but of another type fails with a ClassCastException at
      // the assignment, not with the missing-view exception.
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_face_image;
      ImageView ivFaceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFaceImage == null) {
        break missingId;
      }

      // Casting to LinearLayout last means a wrong root type is detected only after all four
      // lookups pass.
      return new FragmentFaceRecognitionResultBinding((LinearLayout) rootView, btnConfirm, btnRetry,
          ivBack, ivFaceImage);
    }
    // The message pairs the fixed prefix with the resource name of the first ID not found, such as
    // one ending in id/btn_retry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
