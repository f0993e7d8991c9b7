package com.tappx.ads;

import android.webkit.WebView;

/**
 * Makes the viewability tracker of an ad's web view.
 */
public class ViewabilityProvider {

    public ViewabilityTracker createTracker(WebView webView) {
        return new ViewabilityTracker(webView);
    }
}
