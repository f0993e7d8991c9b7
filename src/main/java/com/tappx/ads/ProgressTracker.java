package com.tappx.ads;

import android.content.Context;

/**
 * The video's progress bar: a ProgressBarView along the bottom of the video, filled to the
 * playback position's share of the duration.
 */
public class ProgressTracker {
    private final ProgressBarController bar;
    private int duration;

    public ProgressTracker(Context context, ProgressBarView view, int videoViewId) {
        bar = new ProgressBarController(context, view, videoViewId);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void updateProgress(int position) {
        if (duration > 0) {
            bar.setProgress(position / (float) duration);
        }
    }
}
