/*
 * Ends media playback in one of two modes fixed at construction. With a VideoAdView it reveals
 * that view's close button if present and finishes its playback. With a VastVideoController it
 * marks playback stopped, hides the video controls, shows the social bar and view, grants the
 * reward and tracks completion. It then swaps in the poster or hides the icon, hides the audio
 * button and moves on to the end card or next entry.
 */
package com.tappx.ads;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Media playback completion {@link MediaPlayer.OnCompletionListener}. Built with a VideoAdView
 * instead, it is that view's playback-finished handler.
 */

public final  class CompletionListener implements MediaPlayer.OnCompletionListener {

    private final VastVideoController controller;

    public final VideoAdView owner;

    /**
     * Exactly one of controller and owner is non-null, and onCompletion branches on owner.
     */
    public CompletionListener(VastVideoController controller) {
        this.controller = controller;
        this.owner = null;
    }

    public CompletionListener(VideoAdView owner) {
        this.controller = null;
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (owner != null) {
            View localView = VideoAdView.getCloseButton(this.owner);
            if (localView != null) {
                VideoAdView.getCloseButton(this.owner).setVisibility(View.VISIBLE);
            }

            this.owner.finishPlayback(true);
            return;
        }

        VastVideoController controller = this.controller;

        // Marking stopped first makes later close reports use the stored duration and turns off
        // pause and skip tracking.
        VastVideoController.setStopped(controller, true);
        VastVideoController.hideControls(controller);

        VastVideoController.getSocialBar(controller).onVideoComplete();
        VastVideoController.getSocialView(controller).setVisibility(View.VISIBLE);

        controller.handleFinish(false);

        VastVideoController.grantReward(controller);

        // completion is tracked only when no error occurred and it was not tracked yet
        if (!VastVideoController.isFinished(controller)
                && VastVideoController.getVastConfig(controller).getCompleteTrackedCount() == 0) {
            VastVideoController.getVastConfig(controller).trackComplete(controller.getContext(), controller.getPlaybackPosition());
            VastVideoController.getEventReporter(controller).track(TrackingEvent.COMPLETE);
        }

        // Without social actions the companion icon is hidden; with them the poster is shown only
        // if an image was set on it.
        if (VastVideoController.hasSocialActionsFlag(controller)) {
            if (VastVideoController.getPosterImage(controller).getDrawable() != null) {
                VastVideoController.getPosterImage(controller).setVisibility(View.VISIBLE);
            }
        } else {
            VastVideoController.getCompanionView(controller).setVisibility(View.GONE);
        }

        VastVideoController.getSocialBar(controller).show();

        VastVideoController.handleCloseAction(controller);

        VastVideoController.getAudioButton(controller).setVisibility(View.GONE);

    }
}
