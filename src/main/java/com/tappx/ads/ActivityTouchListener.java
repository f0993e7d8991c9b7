/*
 * Routes touches on the video view to the controller's video-click handling, acting only on
 * finger-up so that one tap gives one click.
 */
package com.tappx.ads;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Treats a finished touch on the video as a click.
 */

public final class ActivityTouchListener implements View.OnTouchListener {

    private final VastVideoController controller;
    private final Activity activity;

    public ActivityTouchListener(VastVideoController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            VastVideoController.handleCtaClick(controller, activity);
        }
        // Every event is consumed, including ACTION_DOWN, so the view goes on receiving the
        // gesture through to ACTION_UP.
        return true;
    }
}
