package com.tappx.ads;

import android.net.Uri;

/**
 * The ad page's commands, sent as navigations to tappx:// addresses: ready, close and click reach
 * the view's listener. Any tappx:// address is consumed; other addresses are not commands.
 */
public class UrlActionHandler {

    private static final String SCHEME = "tappx";

    public boolean handleUrl(String url, TappxWebView.WebViewListener listener) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || !SCHEME.equals(uri.getScheme())) {
            return false;
        }
        String command = uri.getHost();
        if ("ready".equals(command)) {
            listener.onPageReady();
        } else if ("close".equals(command)) {
            listener.onDismiss();
        } else if ("click".equals(command)) {
            listener.onClick();
        } else {
            MraidLog.logDebug("Unknown page command " + url);
        }
        return true;
    }
}
