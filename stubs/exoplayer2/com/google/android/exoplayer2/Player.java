// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, the pre-media3 player ad SDKs embed): only the members the ad-quality code calls.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {
        }
    }

    void addListener(Listener listener);

    boolean isPlaying();

    long getDuration();

    float getVolume();

    void setVolume(float volume);
}
