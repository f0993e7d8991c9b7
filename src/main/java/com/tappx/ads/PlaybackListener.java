/*
 * Adapts AdActionHandler's target callbacks to VastVideoController, reaching its private state
 * through the controller's static accessors. Each callback maps to one controller action: toggling
 * audio, advancing to an end card or store link entry, showing the last video frame, closing and
 * finishing, deferring an action to a back-key confirmation, or trying a click on the current
 * creative.
 */
package com.tappx.ads;

/**
 * Implementation of {@link AdActionHandler.ActionTarget} backed by the controller.
 */

public final class PlaybackListener implements AdActionHandler.ActionTarget {

    private final VastVideoController controller;

    public PlaybackListener(VastVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void showAd() {
        VastVideoController controller = this.controller;

        VastVideoController.getAudioButton(controller).toggleAudio();

        boolean audioEnabled = VastVideoController.getAudioButton(controller).isAudioEnabled();
        float vol = audioEnabled ? 1.0f : 0.0f;

        // Volume changes only on an existing, unstopped player. audioStatus and mute tracking
        // change only if setVolume does not throw, but the button has already toggled by then.
        if (VastVideoController.getMediaPlayer(controller) != null & !VastVideoController.isStopped(controller)) {

            try {
                VastVideoController.getMediaPlayer(controller).setVolume(vol, vol);
                VastVideoController.setAudioStatus(controller, audioEnabled ? 1 : 0);
                VastVideoController.trackAudioState(controller, audioEnabled);
            } catch (Exception ignored) {

            }

        }
    }

    @Override
    public boolean canShowEndcard() {
        return VastVideoController.showAdOfType(controller,  TrackerEntry.EntryType.ENDCARD);
    }

    @Override
    public boolean canShowLastFrame() {
        return VastVideoController.restartPlayback(controller);
    }

    @Override
    public void close() {
        VastVideoController controller = this.controller;

        VastVideoController.onSkipRequested(controller);
        VastVideoController.finishAd(controller);
    }

    @Override
    public boolean tryRunAfter(final Runnable runnable) {
        VastVideoController controller = this.controller;

        // Confirmation is asked only while the video plays and the reward is not yet earned; true
        // tells the caller the runnable was handed to the dialog.
        if (VastVideoController.getVideoView(controller).isPlaying()
                && !VastVideoController.isRewardEarned(controller)) {

            VastVideoController.getBackKeyHandler(controller).showConfirmDialog(runnable);
            return true;
        }

        return false;
    }

    @Override
    public boolean canShowStore() {
        return VastVideoController.showAdOfType(controller,  TrackerEntry.EntryType.STORE_LINK);
    }

    @Override
    public void onRuleMatched() {
        VastVideoController.tryShowEndCard(controller, controller.getContext(), false);
    }
}
