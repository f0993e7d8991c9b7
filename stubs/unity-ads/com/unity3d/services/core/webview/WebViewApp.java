// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads): only the members the ad-quality code calls; it loads no ad.
package com.unity3d.services.core.webview;

public class WebViewApp {
    private static WebViewApp currentApp;
    private final WebView webView;

    public WebViewApp(WebView webView) {
        this.webView = webView;
    }

    public static WebViewApp getCurrentApp() {
        return currentApp;
    }

    public WebView getWebView() {
        return webView;
    }
}
