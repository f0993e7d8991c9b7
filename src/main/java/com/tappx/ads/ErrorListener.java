/*
 * Handles a media player error in one of two modes, chosen by the constructor. With a VideoAdView
 * it shows that view's close button and reports a failed playback. With a controller it stops
 * progress updates and shows the close button. It then records the error with the event reporter
 * and with the VAST config at the current position, and marks the controller finished.
 */
package com.tappx.ads;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Media playback errors {@link MediaPlayer.OnErrorListener}.
 * <p>
 * Stops the playback state, tracks the error and always returns {@code false}. Built with a
 * VideoAdView instead, it is that view's playback-error handler.
 */

public final class ErrorListener implements MediaPlayer.OnErrorListener {

    private final VastVideoController controller;

    public final VideoAdView owner;

    public ErrorListener(VastVideoController controller) {
        this.controller = controller;
        this.owner = null;
    }

    public ErrorListener(VideoAdView owner) {
        this.controller = null;
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (owner != null) {
            View localView = VideoAdView.getCloseButton(owner);
            if (localView != null) {
                VideoAdView.getCloseButton(owner).setVisibility(View.VISIBLE);
            }

            this.owner.failPlayback(false);
            return false;
        }

        VastVideoController controller = this.controller;

        VastVideoController.stopProgressUpdates(controller);

        controller.showCloseButton();
        controller.handleError(false);

        VastVideoController.getEventReporter(controller).track(TrackingEvent.ERROR);
        // The finished flag makes the completion listener skip completion tracking after an error.
        VastVideoController.setFinished(controller, true);

        VastVideoController.getVastConfig(controller).trackError(controller.getContext(), VastErrorCode.GENERAL_LINEAR_ERROR, controller.getPlaybackPosition());

        return false;

    }
}
