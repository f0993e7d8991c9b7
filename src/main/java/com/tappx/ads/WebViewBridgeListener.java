package com.tappx.ads;

/**
 * The listener a {@link TappxWebView} gives its bridge: it belongs to that view.
 */
public class WebViewBridgeListener {

    public final TappxWebView view;

    public WebViewBridgeListener(TappxWebView view) {
        this.view = view;
    }
}
