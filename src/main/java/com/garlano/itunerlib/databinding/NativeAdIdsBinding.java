/*
 * Binds the views of the native_ad_ids layout and exposes ten child views through typed final
 * fields. Both inflate paths create the layout and pass its root to bind. bind checks each
 * required child in a fixed order and casts it to its widget type, and it builds the binding only
 * if all ten are present. If a child is absent, the first absent one ends the lookup with a
 * NullPointerException naming its resource.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlano.itunerlib.R;

import de.pellatec.truth.f1;

/**
 * The constructor is private, so instances come only from bind, and every field is non-null once a
 * binding exists.
 */
public final class NativeAdIdsBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which narrows the ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adIconContainer;

  @NonNull
  public final FrameLayout adMediaViewContainer;

  @NonNull
  public final TextView appinstallAdvertiser;

  @NonNull
  public final ImageView appinstallAppIcon;

  @NonNull
  public final TextView appinstallBody;

  @NonNull
  public final Button appinstallCallToAction;

  @NonNull
  public final TextView appinstallHeadline;

  @NonNull
  public final TextView appinstallPrice;

  @NonNull
  public final RatingBar appinstallStars;

  @NonNull
  public final FrameLayout loadingOverlay;

  private NativeAdIdsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adIconContainer,
      @NonNull FrameLayout adMediaViewContainer, @NonNull TextView appinstallAdvertiser,
      @NonNull ImageView appinstallAppIcon, @NonNull TextView appinstallBody,
      @NonNull Button appinstallCallToAction, @NonNull TextView appinstallHeadline,
      @NonNull TextView appinstallPrice, @NonNull RatingBar appinstallStars,
      @NonNull FrameLayout loadingOverlay) {
    this.rootView = rootView;
    this.adIconContainer = adIconContainer;
    this.adMediaViewContainer = adMediaViewContainer;
    this.appinstallAdvertiser = appinstallAdvertiser;
    this.appinstallAppIcon = appinstallAppIcon;
    this.appinstallBody = appinstallBody;
    this.appinstallCallToAction = appinstallCallToAction;
    this.appinstallHeadline = appinstallHeadline;
    this.appinstallPrice = appinstallPrice;
    this.appinstallStars = appinstallStars;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdIdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdIdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, because LayoutInflater then returns the
    // layout root instead of the parent, and bind needs that root. The parent still supplies
    // layout params. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.native_ad_ids, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdIdsBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // Each failed check breaks out of this labeled block with id still holding the missing
    // resource. Reaching the return means all ten children were found.
    missingId: {
      // The checks run in this order, so only the first missing child is reported. For example, if
      // the media container and the stars are both absent, the message names
      // ad_media_view_container.
      id = R.id.ad_icon_container;
      FrameLayout adIconContainer = (FrameLayout) f1.findChildViewById(rootView, id);
      if (adIconContainer == null) {
        break missingId;
      }

      id = R.id.ad_media_view_container;
      FrameLayout adMediaViewContainer = (FrameLayout) f1.findChildViewById(rootView, id);
      if (adMediaViewContainer == null) {
        break missingId;
      }

      id = R.id.appinstall_advertiser;
      TextView appinstallAdvertiser = (TextView) f1.findChildViewById(rootView, id);
      if (appinstallAdvertiser == null) {
        break missingId;
      }

      id = R.id.appinstall_app_icon;
      ImageView appinstallAppIcon = (ImageView) f1.findChildViewById(rootView, id);
      if (appinstallAppIcon == null) {
        break missingId;
      }

      id = R.id.appinstall_body;
      TextView appinstallBody = (TextView) f1.findChildViewById(rootView, id);
      if (appinstallBody == null) {
        break missingId;
      }

      id = R.id.appinstall_call_to_action;
      Button appinstallCallToAction = (Button) f1.findChildViewById(rootView, id);
      if (appinstallCallToAction == null) {
        break missingId;
      }

      id = R.id.appinstall_headline;
      TextView appinstallHeadline = (TextView) f1.findChildViewById(rootView, id);
      if (appinstallHeadline == null) {
        break missingId;
      }

      id = R.id.appinstall_price;
      TextView appinstallPrice = (TextView) f1.findChildViewById(rootView, id);
      if (appinstallPrice == null) {
        break missingId;
      }

      id = R.id.appinstall_stars;
      RatingBar appinstallStars = (RatingBar) f1.findChildViewById(rootView, id);
      if (appinstallStars == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = (FrameLayout) f1.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // The root is cast only after every child has been found.
      return new NativeAdIdsBinding((LinearLayout) rootView, adIconContainer, adMediaViewContainer,
          appinstallAdvertiser, appinstallAppIcon, appinstallBody, appinstallCallToAction,
          appinstallHeadline, appinstallPrice, appinstallStars, loadingOverlay);
    }
    // Turns the numeric id into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
