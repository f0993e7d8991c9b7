package com.tappx.ads;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The web view an end card or an icon shows its HTML in. A tap on it (the finger lifted) is the
 * card's click, handed to clickCallback; the page still gets the touch.
 */
public class EndCardWebView extends WebView {
    public ClickCallback clickCallback;

    public EndCardWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setBackgroundColor(0);
        setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && clickCallback != null) {
                clickCallback.onClick();
            }
            return false;
        });
    }

    public interface ClickCallback {
        void onClick();
    }
}
