/*
 * Pauses the ad while the confirmation dialog is visible and resumes it when the dialog hides.
 * Once the controller's click-or-close flag is set, visibility changes are ignored.
 */
package com.tappx.ads;

/**
 * Pauses playback while the confirmation dialog is visible.
 */

public final class FocusListener implements ConfirmDialog.DialogVisibilityListener {

    private final VastVideoController controller;

    public FocusListener(VastVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onDialogVisible(boolean visible) {
        VastVideoController controller = this.controller;
        if (VastVideoController.isCtaClicked(controller)) {
            return;
        }

        if (visible) {
            VastVideoController.pausePlayback(controller);
        } else {
            VastVideoController.resumePlayback(controller);
        }
    }
}
