// Stand-in for the Mintegral SDK (com.mbridge.msdk.oversea): only the members the ad-quality code calls; it loads no ad.
package com.mbridge.msdk.playercommon.exoplayer2;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private float volume = 1f;
    private boolean playing;
    private long duration;

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return duration;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
