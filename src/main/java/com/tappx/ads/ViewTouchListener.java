package com.tappx.ads;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener of the SDK's views. Kind {@link #MARK_CLICK} on a {@link TappxWebView}: a
 * finished touch marks a click pending, so the page's next navigation opens outside the app. The
 * touch itself goes on to the view.
 */
public final class ViewTouchListener implements View.OnTouchListener {

    public static final int MARK_CLICK = 4;

    private final Object target;
    private final int kind;

    public ViewTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (kind == MARK_CLICK && event.getAction() == MotionEvent.ACTION_UP) {
            TappxWebView.setClickPending((TappxWebView) target, true);
        }
        return false;
    }
}
