/*
 * Binds the fragment_face_recognition layout. inflate builds the view tree, optionally adds it to
 * a parent, and passes its root to bind. bind resolves four child views by ID before the private
 * constructor stores them. The root must be a LinearLayout, and each binding stays tied to the
 * tree it was built from.
 */
package com.velsabex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsabex.android.R;

public final class FragmentFaceRecognitionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStartRecognition;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFaceImage;

  @NonNull
  public final TextView tvPlaceholder;

  /**
   * Private, so instances come only from bind, after all four lookups succeeded.
   */
  private FragmentFaceRecognitionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnStartRecognition, @NonNull ImageView ivBack,
      @NonNull ImageView ivFaceImage, @NonNull TextView tvPlaceholder) {
    this.rootView = rootView;
    this.btnStartRecognition = btnStartRecognition;
    this.ivBack = ivBack;
    this.ivFaceImage = ivFaceImage;
    this.tvPlaceholder = tvPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaceRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are not turned into layout parameters at
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaceRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passing false keeps the layout root as the return value. With attachToRoot true, the parent
    // must be non-null, because it is dereferenced next.
    View root = inflater.inflate(R.layout.fragment_face_recognition, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaceRecognitionBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      // Checks run in field-name order, so if both btn_start_recognition and tv_placeholder were
      // absent, the error names btn_start_recognition.
      id = R.id.btn_start_recognition;
      Button btnStartRecognition = ViewBindings.findChildViewById(rootView, id);
      if (btnStartRecognition == null) {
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

      id = R.id.tv_placeholder;
      TextView tvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholder == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all four children were found, so a root of
      // another type fails here with a ClassCastException.
      return new FragmentFaceRecognitionBinding((LinearLayout) rootView, btnStartRecognition, ivBack,
          ivFaceImage, tvPlaceholder);
    }
    // id holds the first ID that was not found, reported as a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
