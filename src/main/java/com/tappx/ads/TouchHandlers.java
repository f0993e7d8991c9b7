package com.tappx.ads;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listeners of the video ad's views.
 */
public final class TouchHandlers {

    private TouchHandlers() {
    }

    /**
     * On the ad's container (kind 5): a tap there is a click on the current item of the sequence,
     * if that item is clickable.
     */
    public static final class ControllerTouchListener implements View.OnTouchListener {
        private final VastVideoController controller;
        private final int kind;

        public ControllerTouchListener(VastVideoController controller, int kind) {
            this.controller = controller;
            this.kind = kind;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (kind == 5 && event.getAction() == MotionEvent.ACTION_UP) {
                return VastVideoController.tryShowEndCard(controller, view.getContext(), true);
            }
            return false;
        }
    }
}
