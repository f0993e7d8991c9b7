/*
 * Binds the expandablelistpreference_layout layout, exposing its ExpandableListView child lvExp
 * next to the LinearLayout root. bind throws with the id's resource name when that child cannot be
 * found.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlano.itunerlib.R;

import de.pellatec.truth.f1;

public final class ExpandablelistpreferenceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView lvExp;

  private ExpandablelistpreferenceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView lvExp) {
    this.rootView = rootView;
    this.lvExp = lvExp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandablelistpreferenceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandablelistpreferenceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The detached inflate returns the layout root. Attachment is manual and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.expandablelistpreference_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandablelistpreferenceLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup, so the break below leaves it pointing at lvExp for the error
      // message.
      id = R.id.lvExp;
      ExpandableListView lvExp = f1.findChildViewById(rootView, id);
      if (lvExp == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ExpandablelistpreferenceLayoutBinding((LinearLayout) rootView, lvExp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
