/*
 * Forwards a click on the call-to-action bar to the controller's video-click handling, with the
 * activity as the context for the click-through.
 */
package com.tappx.ads;

import android.app.Activity;
import android.view.View;

/**
 * Click listener of the call-to-action bar.
 */

public final class ActivityClickListener implements View.OnClickListener {

    private final VastVideoController controller;
    private final Activity activity;

    public ActivityClickListener(VastVideoController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VastVideoController.handleCtaClick(controller, activity);
    }
}
