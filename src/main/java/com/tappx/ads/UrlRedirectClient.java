package com.tappx.ads;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the icon view; resolves clicked urls and hands them to the icon's click handler.
 */

public final class UrlRedirectClient extends WebViewClient {

    private final VastVideoController controller;
    private final IconConfig config;

    public UrlRedirectClient(VastVideoController controller, IconConfig config) {
        this.controller = controller;
        this.config = config;
    }

    /**
     * Always returns true, so the web view never loads the url itself. An empty resolved url is
     * ignored.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Context context = controller.getContext();
        IconConfig config = this.config;

        url = config.resource.resolveClickUrl(config.clickThrough, url);

        if (!TextUtils.isEmpty(url)) {
            config.clickHandler.open(context, url);
        }

        return true;
    }
}
