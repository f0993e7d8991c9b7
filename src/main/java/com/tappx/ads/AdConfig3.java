/*
 * Immutable, serializable holder of one ad request's settings: pixel width, retry count, delay,
 * retry limit, extra config, trackers, user agent and bidders, plus a session object it creates
 * itself.
 */
package com.tappx.ads;

import java.io.Serializable;
import java.util.List;

public final class AdConfig3 implements Serializable {
    public final List bidders;
    public final List trackers;

    public final String userAgent;

    public final ExtraConfig config;
    public final AdSessionData session;
    public final int widthPx;
    public final int retryCount;
    public final int delayMs;
    public final Integer maxRetries;

    public AdConfig3(int widthPx, int retryCount, Integer delayMs, Integer maxRetries, ExtraConfig config, List trackerList, String userAgent, List bidders) {
        // Each instance gets its own new session, and no caller can pass one in.
        AdSessionData session = new AdSessionData();

        this.widthPx = widthPx;
        this.retryCount = retryCount;
        // A null delay becomes 0, so delayMs always has a value, while maxRetries keeps a null as
        // given.
        this.delayMs = (delayMs == null ? 0 : delayMs);
        this.maxRetries = maxRetries;
        this.config = config;
        this.trackers = trackerList;
        this.userAgent = userAgent;
        this.bidders = bidders;
        this.session = session;
    }

}
