package com.tappx.ads;

import android.webkit.WebView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The SDK's ad web views that are alive; a view leaves the set once it is collected.
 */
public final class WebViewRegistry {

    private static final Set<WebView> VIEWS = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private WebViewRegistry() {
    }

    public static void register(WebView webView) {
        VIEWS.add(webView);
    }
}
