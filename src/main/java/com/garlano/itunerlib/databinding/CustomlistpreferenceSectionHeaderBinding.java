/*
 * Wraps the customlistpreference_section_header layout and keeps only its LinearLayout root. bind
 * looks up no children, so it fails only on a null root or a root of another type.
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

public final class CustomlistpreferenceSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CustomlistpreferenceSectionHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomlistpreferenceSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomlistpreferenceSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the header root itself; when attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.customlistpreference_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomlistpreferenceSectionHeaderBinding bind(@NonNull View rootView) {
    // A cast of null would succeed, so this check makes a null root fail at once with the message
    // rootView instead of yielding a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CustomlistpreferenceSectionHeaderBinding((LinearLayout) rootView);
  }
}
