/*
 * Binds the expandablelistpreference_group_layout layout, whose LinearLayout root must hold one
 * header TextView. bind checks that single child and throws with its resource name if it is
 * absent, and both inflate overloads route through bind.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlano.itunerlib.R;

import de.pellatec.truth.f1;

public final class ExpandablelistpreferenceGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblListHeader;

  private ExpandablelistpreferenceGroupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblListHeader) {
    this.rootView = rootView;
    this.lblListHeader = lblListHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandablelistpreferenceGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandablelistpreferenceGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root for bind; adding it to the
    // parent happens afterwards, and only on request.
    View root = inflater.inflate(R.layout.expandablelistpreference_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandablelistpreferenceGroupLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, the id in any error message can only be lblListHeader.
      id = R.id.lblListHeader;
      TextView lblListHeader = f1.findChildViewById(rootView, id);
      if (lblListHeader == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new ExpandablelistpreferenceGroupLayoutBinding((LinearLayout) rootView, lblListHeader);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
