/*
 * Treats every URL load in an end card web view as a click: it reports the slot's click trackers
 * with the controller's stored video duration as the position. The slot then handles the click
 * with that URL and request code 8398, the code onActivityResult checks.
 */
package com.tappx.ads;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

/**
 * Web view client of an end card; every url load is treated as a click-through.
 */

public final class ActionWebViewClient extends WebViewClient {

    private final VastVideoController controller;
    private final CompanionSlot slot;
    private final Context context;

    public ActionWebViewClient(VastVideoController controller, CompanionSlot slot, Context context) {
        this.controller = controller;
        this.slot = slot;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        CompanionSlot slot = this.slot;
        List urls = slot.getClickTrackers();

        Integer curr = VastVideoController.getStoredDuration(controller);

        ErrorReporter.report(urls, null, curr, null, context);

        slot.handleClick(context, 8398, url);

        // Returning true stops the web view from loading the URL itself.
        return true;
    }
}
