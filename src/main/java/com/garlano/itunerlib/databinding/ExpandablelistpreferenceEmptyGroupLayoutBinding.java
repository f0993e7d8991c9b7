/*
 * Wraps the expandablelistpreference_empty_group_layout layout and keeps just its LinearLayout
 * root; no child views are looked up.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlano.itunerlib.R;

public final class ExpandablelistpreferenceEmptyGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ExpandablelistpreferenceEmptyGroupLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandablelistpreferenceEmptyGroupLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Parentless form: no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandablelistpreferenceEmptyGroupLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned view is the layout root. It is added to parent only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.expandablelistpreference_empty_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandablelistpreferenceEmptyGroupLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the root is a LinearLayout.
    return new ExpandablelistpreferenceEmptyGroupLayoutBinding((LinearLayout) rootView);
  }
}
