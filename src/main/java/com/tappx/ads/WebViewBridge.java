package com.tappx.ads;

/**
 * The channel between an ad page and its {@link TappxWebView}; the view's listener hears it.
 */
public class WebViewBridge {

    public WebViewBridgeListener listener;
}
