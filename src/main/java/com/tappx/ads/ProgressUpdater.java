package com.tappx.ads;

import android.os.Handler;

/**
 * Ticks while a VAST video plays: moves the progress bar, shows or hides the icon, and sends the
 * video's progress trackers.
 */
public class ProgressUpdater extends RepeatingTask {
    private final VastVideoController controller;
    private final AdResult3 config;

    public ProgressUpdater(VastVideoController controller, AdResult3 config, Handler handler) {
        super(handler);
        this.controller = controller;
        this.config = config;
    }

    @Override
    public void tick() {
        int position = controller.getPlaybackPosition();
        config.trackProgress(controller.getContext(), position, controller.getVideoDuration());
        controller.updateProgressBar();
        controller.updateCompanionProgress(position);
    }
}
