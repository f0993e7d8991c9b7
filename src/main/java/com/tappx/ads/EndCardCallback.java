/*
 * Handles a click reported by an end card web view. It calls the controls' onPlay when controls
 * exist and reports the slot's click trackers with the stored video duration. The slot then
 * handles the click with request code 8398 and no URL, unlike ActionWebViewClient, which passes
 * the loaded URL.
 */
package com.tappx.ads;

import android.content.Context;

import java.util.List;

/**
 * Click callback of an end card web view.
 */

public final class EndCardCallback implements EndCardWebView.ClickCallback {

    private final VastVideoController controller;
    private final CompanionSlot slot;
    private final Context context;

    public EndCardCallback(VastVideoController controller, CompanionSlot slot, Context context) {
        this.controller = controller;
        this.slot = slot;
        this.context = context;
    }

    @Override
    public void onClick() {
        VastVideoController controller = this.controller;
        BaseVideoAd.VideoControls controls = controller.controls;

        if (controls != null) {
            controls.onPlay();
        }

        CompanionSlot slot = this.slot;
        List urls = slot.getClickTrackers();

        Integer curr = VastVideoController.getStoredDuration(controller);

        ErrorReporter.report(urls, null, curr, null, context);

        slot.handleClick(context, 8398, null);
    }
}
