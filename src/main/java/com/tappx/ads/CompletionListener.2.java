package com.tappx.ads;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Playback-finished handler for a VideoAdView.
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoAdView owner;

    public CompletionListener(VideoAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer arg0) {
        View localView = VideoAdView.getCloseButton(this.owner);
        // The button exists only after showVideo; before that the null check skips revealing it.
        if (localView != null) {
            VideoAdView.getCloseButton(this.owner).setVisibility(View.VISIBLE);
        }

        // true marks playback as having reached its end.
        this.owner.finishPlayback(true);
    }
}
