/*
 * Drives one ad's reload cycle on a Handler. A load goes out through the AdLoader with a
 * RefreshCallback, which feeds the result back here; a result with an ad is kept until takeAd
 * hands it out, and both kinds of result decide the next delay from their AdData and the Backoff.
 * Each schedule records its due time as elapsed-realtime in refreshAt and posts refreshTask, which
 * loads again only while the controller is both visible and active. Pausing drops the posted task,
 * and resuming reposts it for whatever time is left.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.SystemClock;

import com.tappx.sdk.android.AdFormat;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxBanner;

import java.util.List;
import java.util.Objects;

/**
 * Controller responsible for managing the refresh cycle of an ad.
 * Handles scheduling refresh, managing visibility, tracking state, and applying ads.
 */
public class RefreshController {

    private final RefreshConfig config;
    private final AdLoader loader;
    private final Backoff backoff;
    private final Handler handler;
    // Runs the due refresh while the controller is visible and active
    private final Runnable refreshTask = () -> {
        if (this.visible && this.active) {
            // The task is posted for about refreshAt, so it normally falls inside the 300 ms
            // window that isRefreshDue accepts.
            this.isRefreshDue();
        }
    };
    private final AdContext tracker;
    
    /**
     * Ad waiting to be taken; takeAd reads and clears it under this object's lock so one caller
     * gets it.
     */
    private LoadedAd pendingAd;
    /**
     * Next key from an empty result, sent with the following load and then cleared.
     */
    private String pendingKey;
    private boolean loading;
    private int failureCount = 0;
    /**
     * Due time in elapsed-realtime ms; 0 before any schedule and -1 once that due load has been
     * issued.
     */
    private long refreshAt;
    
    /**
     * Follows AdData.isRefreshEnabled through updateState.
     */
    private boolean active = true;
    private boolean visible = true;

    public RefreshController(RefreshConfig config, AdLoader loader, Backoff backoff, AdContext tracker, Handler handler) {
        this.config = config;
        this.loader = loader;
        this.backoff = backoff;
        this.tracker = tracker;
        this.handler = handler;
    }

    public static boolean setLoading(RefreshController controller, boolean loading) {
        controller.loading = loading;
        return loading;
    }

    /**
     * Returns the count before the increment: at 0 it returns 0 and leaves the field at 1.
     */
    public static int incrementFailureCount(RefreshController controller) {
        return controller.failureCount++;
    }

    public static int getFailureCount(RefreshController controller) {
        return controller.failureCount;
    }

    public static int setFailureCount(RefreshController controller, int failureCount) {
        controller.failureCount = failureCount;
        return failureCount;
    }

    public static void storeAd(RefreshController controller, LoadedAd ad) {
        controller.applyStoredAd(ad);
    }

    public static void handleAdData(RefreshController controller, LoadedAd ad) {
        controller.processAdData(ad);
    }

    public static void scheduleRefreshFor(RefreshController controller, long delay) {
        controller.scheduleRefresh(delay);
    }

    public RefreshConfig getConfig() {
        return config;
    }

    /**
     * A delay between 1 and 99 ms is raised to 100 ms by scheduleRefresh.
     */
    public void start() {
        if (config.initialDelay > 0) {
            scheduleRefresh(config.initialDelay);
        } else {
            requestAd();
        }
    }

    /**
     * An unexpired ad's response goes to callback.onFailure and the ad is then shown; an expired
     * one is disposed, and in both that case and the empty case the callback gets null.
     */
    public void takeAd(FailureListener callback) {
        LoadedAd shown;
        synchronized (this) {
            shown = pendingAd;
            pendingAd = null;
        }

        if (shown != null && !shown.getResponse().isExpired()) {
            callback.onFailure(shown.getResponse());
            showAd(shown);
        } else {
            if (shown != null) {
                loader.dispose(shown);
            }
            callback.onFailure(null);
        }
    }

    public void pauseRefresh() {
        visible = false;
        cancelRefresh();
    }

    public void resumeRefresh() {
        visible = true;
        rescheduleIfNeeded();
    }

    /**
     * All three must agree: app key, format with size, and request endpoint.
     */
    public boolean matches(String keyword, String params, AdFormat2 formatType, AdRequest request) {
        if (!config.appKey.equals(keyword)) {
            return false;
        }

        if (!matchesFormat(config.format, formatType, params)) {
            return false;
        }

        if (!sameEndpoint(config.request, request)) {
            return false;
        }

        return true;
    }

    public void onIdle() {
    }

    public void onAdLoaded(AdData state) {
        updateState(state, true);
    }

    private void requestAd() {
        // Prevents overlapping requests. The flag is set here and cleared by RefreshCallback.
        if (loading) { return; }

        loading = true;
        AdRequest request = config.request == null
                ? new AdRequest()
                : config.request;

        loader.load(
                config.appKey, 
                config.format, 
                request, 
                pendingKey, 
                new RefreshCallback(this)
        );

        // The key is used only by this one request.
        pendingKey = null;
    }

    /**
     * Ad-bearing results set pendingAd before the refresh state is updated, so takeAd can pick up
     * the ad even when refresh turns off.
     */
    private void applyStoredAd(LoadedAd ad) {
        pendingAd = ad;
        updateState(ad.getData(), true);

        if (active) {
            scheduleAfterAd(ad);
        }
    }

    /**
     * With no next key the normal delay and count are used; with a key, the retry ones.
     */
    private void processAdData(LoadedAd ad) {
        AdData state = ad.getData();
        updateState(state, true);

        if (active) {
            pendingKey = state.getNextKey();
            boolean now = pendingKey == null;
            scheduleFromResult(state, now);
        }
    }

    private void showAd(LoadedAd shown) {
        fireTrackers(shown.getResponse());
        loader.dispose(shown);

        // Asks for the next ad at once, which scheduleRefresh turns into 100 ms.
        scheduleRefresh(0L);
    }

    /**
     * Does nothing when the enabled flag already matches, so an active controller is not
     * rescheduled twice.
     */
    private void updateState(AdData state, boolean immediate) {
        boolean target = state.isRefreshEnabled();
        
        if (target == active) {
            return;
        }
        
        if (target) {
            activate(state, immediate);
        } else {
            deactivate();
        }
    }

    private void activate(AdData state, boolean now) {
        if (active) {
            return;
        }
        
        active = true;

        if (now) {
            boolean actualNow = state.getNextKey() == null;
            scheduleFromResult(state, actualNow);    
        }
    }

    /**
     * refreshAt is left as it was, but rescheduleIfNeeded does nothing while inactive.
     */
    private void deactivate() {
        if (!active) {
            return;
        }
        
        active = false;
        cancelRefresh();
    }

    /**
     * A count of zero or less means the result asks for no refresh, and nothing is posted.
     */
    private void scheduleFromResult(AdData state, boolean now) {
        long delay = getRefreshDelay(state, now);
        long count = getRefreshCount(state, now);

        if (count > 0) {
            delay = backoff.compute(delay, count);
            scheduleRefresh(delay);
        }
    }

    /**
     * Two absent requests, or two with no endpoint, count as the same.
     */
    private boolean sameEndpoint(AdRequest request, AdRequest other) {
        String expected = request != null ? request.getEndpoint() : null;
        String actual = other != null ? other.getEndpoint() : null;
        return Objects.equals(expected, actual);
    }

    private long getRefreshDelay(AdData state, boolean now) {
        return now ? state.getDelay() : state.getRetryDelay();
    }

    private long getRefreshCount(AdData state, boolean now) {
        int estimatedCount = now ? state.getCount() : state.getRetryCount();
        return estimatedCount;
    }

    /**
     * Banner sizes are compared as strings; BANNER_50 and BANNER_90 also accept a null size, MRECT
     * does not.
     */
    private boolean matchesFormat(AdFormat format, AdFormat2 type, String size) {
        switch (format) {
            case BANNER_50:
                return type == AdFormat2.BANNER
                        && (size == null
                        || formatSize(TappxBanner.AdSize.BANNER_320x50).equals(size));
            case BANNER_90:
                return type == AdFormat2.BANNER
                        && (size == null
                        || formatSize(TappxBanner.AdSize.BANNER_728x90).equals(size));
            case MRECT:
                return type == AdFormat2.BANNER
                        && formatSize(TappxBanner.AdSize.BANNER_300x250).equals(size);
            case REWARDED:
                return type == AdFormat2.REWARDED_VIDEO;
            case INTERSTITIAL:
                return type == AdFormat2.INTERSTITIAL;
            default:
                return false;
        }
    }

    private String formatSize(TappxBanner.AdSize adSize) {
        // A width of 320 and height of 50 give "320x50".
        return adSize.getWidth() + "x" + adSize.getHeight();
    }

    /**
     * Only units that carry a skip event are tracked.
     */
    private void fireTrackers(AdResponse response) {
        if (response == null) {
            return;
        }

        List ads = response.getAds();
        if (ads == null) {
            return;
        }

        for (Object adItem : ads) {
            AdUnit ad = (AdUnit) adItem;
            HttpRequest tracker = ad.getSkipEvent();
            if (tracker != null) {
                this.tracker.track(tracker);
            }
        }
    }

    /**
     * Longest duration among the response's units, 0 for an empty list.
     */
    private long computeMaxDelay(LoadedAd shown) {
        long maxDelay = 0L;
        
        List ads = shown.getResponse().getAds();
        
        for (Object adItem : ads) {
            AdUnit ad = (AdUnit) adItem;
            maxDelay = Math.max(maxDelay, ad.getDuration());
        }
        
        return maxDelay;
    }

    /**
     * Durations of 15000 give a 20000 ms floor, to which the backed-off normal delay is added; a
     * longest duration of 0 or less schedules nothing.
     */
    private void scheduleAfterAd(LoadedAd ad) {
        long maxDelay = computeMaxDelay(ad);
        AdData status = ad.getData();
        
        if (maxDelay <= 0) {
            return;
        }
        
        long minDelay = Math.max(20000, maxDelay);
        long delay = getRefreshDelay(status, true);
        long count = getRefreshCount(status, true);
        delay = backoff.compute(delay, count);

        scheduleRefresh(minDelay + delay);
    }

    /**
     * A due time already passed or within 300 ms loads at once; otherwise the remaining time is
     * reposted, e.g. 8000 ms left at resume posts 8000.
     */
    private void rescheduleIfNeeded() {
        if (!active) {
            return;
        }

        if (isRefreshDue()) {
            return;
        }

        if (refreshAt > 0) {
            long delay = refreshAt - currentTime();
            scheduleRefresh(delay);
        }
    }

    /**
     * Cancelling before posting keeps at most one refreshTask queued.
     */
    private void scheduleRefresh(long delay) {
        if (delay < 100L) {
            delay = 100L;
        }
        
        refreshAt = currentTime() + delay;
        cancelRefresh();
        handler.postDelayed(refreshTask, delay);
    }

    private void cancelRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    private boolean isRefreshDue() {
        if (refreshAt <= 0) {
            return false;
        }
        
        // Setting -1 before requesting stops a later resume from loading for the same due time
        // again.
        boolean threshold = refreshAt < currentTime() + 300;
        if (threshold) {
            refreshAt = -1;
            requestAd();
            return true;
        }
        
        return false;
    }

    private long currentTime() {
        // Elapsed realtime keeps counting in deep sleep and ignores wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

}
