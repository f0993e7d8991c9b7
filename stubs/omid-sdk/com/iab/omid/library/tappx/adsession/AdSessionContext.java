// Stand-in for the IAB Open Measurement SDK as the Tappx SDK bundles it (com.iab.omid.library.tappx):
// sessions that measure nothing and send nothing.
package com.iab.omid.library.tappx.adsession;

import android.webkit.WebView;

public final class AdSessionContext {

    private AdSessionContext() {
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String contentUrl,
            String customReferenceData) {
        return new AdSessionContext();
    }
}
