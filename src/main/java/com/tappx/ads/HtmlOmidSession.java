/*
 * Creates an Open Measurement ad session for an HTML creative shown in a WebView, overriding
 * createAdSession of BaseOmidSession.
 */
package com.tappx.ads;

import android.webkit.WebView;

import com.iab.omid.library.tappx.adsession.AdSession;
import com.iab.omid.library.tappx.adsession.AdSessionConfiguration;
import com.iab.omid.library.tappx.adsession.AdSessionContext;
import com.iab.omid.library.tappx.adsession.CreativeType;
import com.iab.omid.library.tappx.adsession.ImpressionType;
import com.iab.omid.library.tappx.adsession.Owner;

public class HtmlOmidSession extends BaseOmidSession {
    private final WebView webView;

    public HtmlOmidSession(ContextProvider contextProvider, WebView webView) {
        super(contextProvider, webView);
        this.webView = webView;
    }

    @Override
    public AdSession createAdSession() {
        // The HTML session context is built around the WebView held here, with empty strings for
        // the two trailing string arguments.
        AdSessionContext context = AdSessionContext.createHtmlAdSessionContext(
                contextProvider.getContext(), webView, "", "");
        // The session is configured as HTML display, with the impression counted at
        // BEGIN_TO_RENDER and owned by native code, no owner for media events, and verification
        // scripts not isolated.
        AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.HTML_DISPLAY, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NONE, false);

        return AdSession.createAdSession(config, context);
    }
}
