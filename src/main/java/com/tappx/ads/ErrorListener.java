package com.tappx.ads;

import android.media.MediaPlayer;

/**
 * Media playback errors {@link MediaPlayer.OnErrorListener}.
 * <p>
 * Stops the playback state, tracks the error and always returns {@code false}.
 */

public final class ErrorListener implements MediaPlayer.OnErrorListener {

    private final VastVideoController controller;

    public ErrorListener(VastVideoController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        VastVideoController controller = this.controller;

        // finished is set so that a later CompletionListener call does not track COMPLETE.
        VastVideoController.stopProgressUpdates(controller);

        controller.showCloseButton();
        controller.handleError(false);

        VastVideoController.getEventReporter(controller).track(TrackingEvent.ERROR);
        VastVideoController.setFinished(controller, true);

        VastVideoController.getVastConfig(controller).trackError(controller.getContext(), VastErrorCode.GENERAL_LINEAR_ERROR, controller.getPlaybackPosition());

        return false;

    }
}
