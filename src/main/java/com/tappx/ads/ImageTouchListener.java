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
        // A hidden poster lets touches through. On a visible poster, ACTION_UP counts as a
        // click.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            VastVideoController.handleCtaClick(controller, activity);
        }

        return true;
    }
}
