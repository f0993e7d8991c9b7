/*
 * Turns a touch on the poster image into the controller's video click, but only while the poster
 * is visible. A hidden poster returns false and leaves the event unconsumed.
 */
package com.tappx.ads;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Treats a touch on the visible poster image as a click.
 */

public final class ImageTouchListener implements View.OnTouchListener {

    private final VastVideoController controller;
    private final Activity activity;

    public ImageTouchListener(VastVideoController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }

        VastVideoController.handleCtaClick(controller, activity);

        return true;
    }
}
