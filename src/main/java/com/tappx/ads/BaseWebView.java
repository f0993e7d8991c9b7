package com.tappx.ads;

import android.content.Context;
import android.webkit.WebView;

/**
 * The SDK's web view base: the settings an ad page gets and the view's teardown.
 */
public class BaseWebView extends WebView {

    private boolean released;

    public BaseWebView(Context context) {
        super(context);
    }

    /**
     * Lets the page's scripts keep their state (DOM storage) when asked.
     */
    public void initialize(boolean domStorage) {
        getSettings().setDomStorageEnabled(domStorage);
    }

    /**
     * Takes the view off its parent and destroys it; later calls do nothing.
     */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        ViewUtils.removeFromParent(this);
        destroy();
    }
}
