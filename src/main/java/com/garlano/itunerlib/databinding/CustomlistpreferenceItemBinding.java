/*
 * Binds the customlistpreference_item layout. inflate creates the view tree, and bind checks for
 * an icon ImageView and a CheckedTextView with the platform text1 id, throwing with the name of
 * the first id not found. Instances keep the RelativeLayout root together with both children.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlano.itunerlib.R;

import de.pellatec.truth.f1;

public final class CustomlistpreferenceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final CheckedTextView text1;

  private CustomlistpreferenceItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIcon, @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomlistpreferenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomlistpreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.customlistpreference_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomlistpreferenceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = f1.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // This child uses the framework id android.R.id.text1 rather than an app id, so the layout
      // must declare it under that id.
      id = android.R.id.text1;
      CheckedTextView text1 = f1.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new CustomlistpreferenceItemBinding((RelativeLayout) rootView, ivIcon, text1);
    }
    // id still holds the last id assigned, so when text1 is missing the message names the android
    // text1 resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
