package com.tappx.ads;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad data of an answer: its ad units, how long they may be shown, and the refresh the server
 * asks for (on or off, the key of the next request, delays and counts for the next load and for
 * a retry). The delays are in milliseconds.
 */
public class AdData {

    private final List ads;
    private final long expiresAt;
    private final boolean refreshEnabled;
    private final String nextKey;
    private final long delay;
    private final long retryDelay;
    private final int count;
    private final int retryCount;

    /**
     * @param ttl how long, in milliseconds from now, the ads may be shown; 0 or less: no limit
     */
    public AdData(List ads, long ttl, boolean refreshEnabled, String nextKey, long delay, long retryDelay, int count, int retryCount) {
        this.ads = new ArrayList(ads);
        this.expiresAt = ttl > 0 ? SystemClock.elapsedRealtime() + ttl : 0L;
        this.refreshEnabled = refreshEnabled;
        this.nextKey = nextKey;
        this.delay = delay;
        this.retryDelay = retryDelay;
        this.count = count;
        this.retryCount = retryCount;
    }

    public List getAds() {
        return ads;
    }

    public boolean isExpired() {
        return expiresAt > 0 && SystemClock.elapsedRealtime() >= expiresAt;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public String getNextKey() {
        return nextKey;
    }

    public long getDelay() {
        return delay;
    }

    public long getRetryDelay() {
        return retryDelay;
    }

    public int getCount() {
        return count;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Lets go of the ad units once they have been shown.
     */
    public void release() {
        ads.clear();
    }
}
