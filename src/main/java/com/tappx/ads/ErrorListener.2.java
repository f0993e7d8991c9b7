package com.tappx.ads;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Playback-error handler for a VideoAdView.
 */
public final class ErrorListener implements MediaPlayer.OnErrorListener {

    public final VideoAdView owner;

    public ErrorListener(VideoAdView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        View localView = VideoAdView.getCloseButton(owner);
        if (localView != null) {
            VideoAdView.getCloseButton(owner).setVisibility(View.VISIBLE);
        }

        // false marks the playback as failed instead of finished.
        this.owner.failPlayback(false);
        // Returning false lets the media player treat the error as unhandled, so it still calls
        // the completion listener.
        return false;
    }
}
