package com.appharbr.sdk.configuration.model.adnetworks.player;

import java.util.Collections;
import java.util.List;

/**
 * Where an ad's video player and audio track are found, for one kind of ad payload (parsed by
 * Gson from the configuration server's keys).
 */
public class RefPlayerConfigBase {
    protected int md = 10;
    protected int jsonMD = 5;
    /** Search depth of the audio track; negative switches muting off. */
    protected int audioTrackMD = 12;
    protected long audioTrackInitialDelay = 100;
    /** Seconds. */
    protected long audioTrackTimeout = 5;
    protected int audioTrackDelayMultiplayer = 2;
    protected boolean deepSearch;
    protected List<String> playerViewPackageKeys;

    public int getMd() {
        return md;
    }

    public int getJsonMD() {
        return jsonMD;
    }

    public int getAudioTrackMD() {
        return audioTrackMD;
    }

    public long getAudioTrackInitialDelay() {
        return audioTrackInitialDelay;
    }

    public long getAudioTrackTimeout() {
        return audioTrackTimeout;
    }

    public int getAudioTrackDelayMultiplayer() {
        return audioTrackDelayMultiplayer;
    }

    public boolean getDeepSearch() {
        return deepSearch;
    }

    public List<String> getPlayerViewPackageKeys() {
        return playerViewPackageKeys != null ? playerViewPackageKeys : Collections.emptyList();
    }
}
