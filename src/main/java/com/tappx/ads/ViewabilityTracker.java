package com.tappx.ads;

import android.view.View;
import android.webkit.WebView;

/**
 * A viewability session over an ad's web view, from the view it tracks until it is destroyed. No
 * OM SDK stands here: the session's start and end are logged.
 */
public class ViewabilityTracker {

    private final WebView webView;
    private View trackedView;

    /**
     * Checks an ad's data before a load: there must be some.
     */
    public static void validate(Object adData) {
        if (adData == null) {
            throw new NullPointerException("no ad data");
        }
    }

    public ViewabilityTracker(WebView webView) {
        this.webView = webView;
    }

    /**
     * Tracks the view the ad is shown in; a second call changes nothing.
     */
    public void trackView(View view, ViewTrackingOptions options) {
        if (trackedView != null) {
            return;
        }
        trackedView = view;
        Logger2.debug("viewability session started for %s", webView);
    }

    public boolean isTracking() {
        return trackedView != null;
    }

    public void destroy() {
        if (trackedView != null) {
            trackedView = null;
            Logger2.debug("viewability session finished for %s", webView);
        }
    }
}
