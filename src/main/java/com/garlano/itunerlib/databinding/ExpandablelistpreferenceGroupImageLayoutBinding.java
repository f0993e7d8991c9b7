/*
 * Binds the expandablelistpreference_group_image_layout layout. inflate builds the tree and
 * delegates to bind, which finds the icon ImageView and the TextView that carries the platform
 * text1 id. The labeled block exits on the first null lookup, so the exception can report which id
 * was missing.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlano.itunerlib.R;

import de.pellatec.truth.f1;

public final class ExpandablelistpreferenceGroupImageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView text1;

  private ExpandablelistpreferenceGroupImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView text1) {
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
  public static ExpandablelistpreferenceGroupImageLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandablelistpreferenceGroupImageLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; a true attachToParent with a null parent
    // throws when addView is reached.
    View root = inflater.inflate(R.layout.expandablelistpreference_group_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandablelistpreferenceGroupImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = f1.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // This is a framework id, not an app id; a layout without it falls through to the throw, and
      // the message names the android text1 resource.
      id = android.R.id.text1;
      TextView text1 = f1.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ExpandablelistpreferenceGroupImageLayoutBinding((RelativeLayout) rootView, ivIcon,
          text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
