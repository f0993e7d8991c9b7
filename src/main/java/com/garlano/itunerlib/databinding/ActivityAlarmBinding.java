/*
 * Holds typed references to the views of the activity_alarm layout. inflate builds the view tree
 * and hands its root to bind, which looks up eight required children by id and stops at the first
 * one missing. The resulting object keeps the FrameLayout root next to the found views, so callers
 * reach them without repeated lookups.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlano.ituner.ui.view.RoundedCornersRelative;
import com.garlano.itunerlib.R;

import de.pellatec.truth.f1;

public final class ActivityAlarmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDismissAlarm;

  @NonNull
  public final Button btnKeepPlaying;

  @NonNull
  public final Button btnSnoozeAlarm;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RoundedCornersRelative ivIconWrapper;

  @NonNull
  public final ImageView ivSpBlurredBg;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only instances are those bind builds, and bind calls it only once every lookup
   * has returned non-null.
   */
  private ActivityAlarmBinding(@NonNull FrameLayout rootView, @NonNull Button btnDismissAlarm,
      @NonNull Button btnKeepPlaying, @NonNull Button btnSnoozeAlarm, @NonNull ImageView ivIcon,
      @NonNull RoundedCornersRelative ivIconWrapper, @NonNull ImageView ivSpBlurredBg,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismissAlarm = btnDismissAlarm;
    this.btnKeepPlaying = btnKeepPlaying;
    this.btnSnoozeAlarm = btnSnoozeAlarm;
    this.ivIcon = ivIcon;
    this.ivIconWrapper = ivIconWrapper;
    this.ivSpBlurredBg = ivSpBlurredBg;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // and bind needs that root. The parent still supplies layout params, and attachment is done by
    // hand below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the missing view. For
    // example, if tv_subtitle is absent, the six lookups before it succeed, tv_title is never
    // searched, and the message reports the tv_subtitle resource name.
    missingId: {
      id = R.id.btn_dismiss_alarm;
      Button btnDismissAlarm = f1.findChildViewById(rootView, id);
      if (btnDismissAlarm == null) {
        break missingId;
      }

      id = R.id.btn_keep_playing;
      Button btnKeepPlaying = f1.findChildViewById(rootView, id);
      if (btnKeepPlaying == null) {
        break missingId;
      }

      id = R.id.btn_snooze_alarm;
      Button btnSnoozeAlarm = f1.findChildViewById(rootView, id);
      if (btnSnoozeAlarm == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = f1.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_wrapper;
      RoundedCornersRelative ivIconWrapper = f1.findChildViewById(rootView, id);
      if (ivIconWrapper == null) {
        break missingId;
      }

      id = R.id.iv_sp_blurred_bg;
      ImageView ivSpBlurredBg = f1.findChildViewById(rootView, id);
      if (ivSpBlurredBg == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = f1.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = f1.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the layout root to be a
      // FrameLayout.
      return new ActivityAlarmBinding((FrameLayout) rootView, btnDismissAlarm, btnKeepPlaying,
          btnSnoozeAlarm, ivIcon, ivIconWrapper, ivSpBlurredBg, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
