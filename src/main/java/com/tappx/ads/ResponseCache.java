/*
 * Keeps ad responses in memory by ad unit id. Each one is stamped with an expiry of clock time
 * plus the shortest positive ad TTL, or three minutes when no ad sets one. put stores a response
 * only if it qualifies and none is stored yet. It then posts the shared cleanup task (a
 * TaskRunnable with id 0) to run 100 ms after that TTL, and that task drops expired entries. get
 * does not check expiry, so an entry stays readable until cleanup or remove deletes it.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

import com.tappx.sdk.android.AdRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ResponseCache {
    public static final long defaultTtl = TimeUnit.MINUTES.toMillis(3);
    private final CacheKeyBuilder keyBuilder;
    private final Handler handler;
    private final Runnable cleanupTask;
    private final Clock clock;
    /**
     * Maps ad unit id to Entry; put, get, remove and the cleanup task lock on this map object
     * itself.
     */
    private final Map entries;

    public static class CacheKeyBuilder {
        public String buildKey(String id, String placementId, AdFormat2 adFormat2, AdRequest adRequest) {
            // Only the interstitial format gets a key, such as "u:p:INTERSTITIAL"; any other
            // format yields null.
            if (adFormat2 != AdFormat2.INTERSTITIAL) {
                return null;
            }

            return id + ":" + placementId + ":" + adFormat2;
        }
    }
    public ResponseCache(Clock clock) {
        this(clock, new Handler(Looper.getMainLooper()));
    }

    public static Clock getClock(ResponseCache cache) {
        return cache.clock;
    }

    public static Map getEntries(ResponseCache cache) {
        return cache.entries;
    }

    public ResponseCache(Clock clock, Handler handler) {
        keyBuilder = new CacheKeyBuilder();
        entries = new HashMap();
        cleanupTask = new TaskRunnable(this, 0);
        this.clock = clock;
        this.handler = handler;
    }

    /**
     * An empty ad list passes; a single ad that is not a UrlRequest rejects the whole response.
     */
    private boolean isCacheable(AdResponse adResponse) {
        if ((adResponse.isNotCacheable())) {
            return false;
        }

        for (AdResponseData data : (List<AdResponseData>) adResponse.getAds()) {
            if (!(data instanceof UrlRequest)) {
                return false;
            }
        }

        return true;
    }

    public CacheKeyBuilder getKeyBuilder() {
        return keyBuilder;
    }

    public void put(String adUnitId, AdResponse response) {
        if (adUnitId == null) {
            return;
        }
        if (!isCacheable(response)) {
            return;
        }
        // The first response stored for an id stays; later puts neither replace it nor extend its
        // expiry.
        if (entries.containsKey(adUnitId)) {
            return;
        }

        long computedTtl = computeTtl(response);
        long expiresAt = clock.now() + computedTtl;
        synchronized (entries) {
            entries.put(adUnitId, new Entry(response, expiresAt));
        }
        // The extra 100 ms puts the run strictly after expiresAt, which the cleanup's strict
        // less-than comparison needs before it drops the entry.
        handler.postDelayed(cleanupTask, computedTtl + 100);
    }

    public AdResponse get(String adUnitId) {
        if (adUnitId == null) {
            return null;
        }
        AdResponse response;
        synchronized (entries) {
            Entry entry = (Entry) entries.get(adUnitId);
            if (entry == null) {
                return null;
            }
            response = entry.response;
        }
        return response;
    }

    // Shortest positive TTL among the ads, or the default when none is set.
    private long computeTtl(AdResponse response) {
        long minTtl = Long.MAX_VALUE;

        for (AdResponseData data : (List<AdResponseData>) response.getAds()) {
            long ttl = data.getTtl();
            if (ttl > 0L) {
                minTtl = Math.min(minTtl, ttl);
            }
        }
        if (minTtl == Long.MAX_VALUE) {
            return defaultTtl;
        }
        return minTtl;
    }

    public void remove(String adUnitId) {
        synchronized (entries) {
            entries.remove(adUnitId);
        }

        // Pending cleanup runs are cancelled only once nothing is left.
        if (entries.isEmpty()) {
          handler.removeCallbacks(cleanupTask);
        }
    }

    public static Runnable getCleanupTask(ResponseCache cache) {
        return cache.cleanupTask;
    }

    public static Handler getHandler(ResponseCache cache) {
        return cache.handler;
    }

}
