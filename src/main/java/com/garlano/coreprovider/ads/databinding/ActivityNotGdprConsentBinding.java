/*
 * Wraps the views of the activity_not_gdpr_consent layout in typed fields, so callers skip
 * per-view lookups. The inflate overloads build the layout and pass its root to bind. bind
 * resolves ten required child IDs in a fixed order. It either returns a binding holding all of
 * them or throws with the name of the first ID it could not resolve. Fields never change after
 * construction, and getRoot exposes the root FrameLayout.
 */
package com.garlano.coreprovider.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlano.coreprovider.ads.R;

import de.pellatec.truth.f1;

public final class ActivityNotGdprConsentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnConsentNo;

  @NonNull
  public final Button btnConsentYes;

  @NonNull
  public final LinearLayout crConsentButtonsContainer;

  @NonNull
  public final LinearLayout crConsentLayout;

  @NonNull
  public final ProgressBar pbConsentLoading;

  @NonNull
  public final TextView tvMessageFirst;

  @NonNull
  public final TextView tvMessageLink;

  @NonNull
  public final TextView tvMessageSecond;

  @NonNull
  public final TextView tvMessageThird;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private ActivityNotGdprConsentBinding(@NonNull FrameLayout rootView, @NonNull Button btnConsentNo,
      @NonNull Button btnConsentYes, @NonNull LinearLayout crConsentButtonsContainer,
      @NonNull LinearLayout crConsentLayout, @NonNull ProgressBar pbConsentLoading,
      @NonNull TextView tvMessageFirst, @NonNull TextView tvMessageLink,
      @NonNull TextView tvMessageSecond, @NonNull TextView tvMessageThird,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConsentNo = btnConsentNo;
    this.btnConsentYes = btnConsentYes;
    this.crConsentButtonsContainer = crConsentButtonsContainer;
    this.crConsentLayout = crConsentLayout;
    this.pbConsentLoading = pbConsentLoading;
    this.tvMessageFirst = tvMessageFirst;
    this.tvMessageLink = tvMessageLink;
    this.tvMessageSecond = tvMessageSecond;
    this.tvMessageThird = tvMessageThird;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotGdprConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params in the root's XML are not resolved against any container, and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotGdprConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards, so bind gets the
    // inflated root and not the parent that an attaching inflate would return. When attachToParent
    // is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_not_gdpr_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotGdprConsentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed null check jump straight to the error path after it. id is
    // set before each lookup, so it always holds the ID that failed. Checks run in field order, so
    // if btn_consent_no and tv_title are both absent, the message names btn_consent_no.
    missingId: {
      id = R.id.btn_consent_no;
      Button btnConsentNo = f1.findChildViewById(rootView, id);
      if (btnConsentNo == null) {
        break missingId;
      }

      id = R.id.btn_consent_yes;
      Button btnConsentYes = f1.findChildViewById(rootView, id);
      if (btnConsentYes == null) {
        break missingId;
      }

      id = R.id.cr_consent_buttons_container;
      LinearLayout crConsentButtonsContainer = f1.findChildViewById(rootView, id);
      if (crConsentButtonsContainer == null) {
        break missingId;
      }

      id = R.id.cr_consent_layout;
      LinearLayout crConsentLayout = f1.findChildViewById(rootView, id);
      if (crConsentLayout == null) {
        break missingId;
      }

      id = R.id.pb_consent_loading;
      ProgressBar pbConsentLoading = f1.findChildViewById(rootView, id);
      if (pbConsentLoading == null) {
        break missingId;
      }

      id = R.id.tv_message_first;
      TextView tvMessageFirst = f1.findChildViewById(rootView, id);
      if (tvMessageFirst == null) {
        break missingId;
      }

      id = R.id.tv_message_link;
      TextView tvMessageLink = f1.findChildViewById(rootView, id);
      if (tvMessageLink == null) {
        break missingId;
      }

      id = R.id.tv_message_second;
      TextView tvMessageSecond = f1.findChildViewById(rootView, id);
      if (tvMessageSecond == null) {
        break missingId;
      }

      id = R.id.tv_message_third;
      TextView tvMessageThird = f1.findChildViewById(rootView, id);
      if (tvMessageThird == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = f1.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten results are non-null. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new ActivityNotGdprConsentBinding((FrameLayout) rootView, btnConsentNo, btnConsentYes,
          crConsentButtonsContainer, crConsentLayout, pbConsentLoading, tvMessageFirst,
          tvMessageLink, tvMessageSecond, tvMessageThird, tvTitle);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
