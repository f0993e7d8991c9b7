package com.tappx.ads;

import android.webkit.WebView;

import java.io.Serializable;

/**
 * The content of a VAST companion or icon: an HTML snippet, or the address of an iframe or static
 * image page.
 */
public class HtmlResource implements Serializable {

    public enum Type {
        HTML,
        IFRAME,
        STATIC
    }

    private final Type type;
    private final String content;

    public HtmlResource(Type type, String content) {
        this.type = type;
        this.content = content;
    }

    public void loadInto(WebView webView) {
        if (type == Type.HTML) {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(content);
        }
    }

    /**
     * Where a click on the resource goes: a static image goes to the click-through; an HTML or
     * iframe page to the address it navigated to.
     */
    public String resolveClickUrl(String clickThrough, String url) {
        return type == Type.STATIC ? clickThrough : url;
    }
}
