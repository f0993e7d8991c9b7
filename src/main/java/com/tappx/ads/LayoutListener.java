package com.tappx.ads;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * One-shot layout listener of the companion view; removes itself on the first layout pass.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final VastVideoController controller;

    public LayoutListener(VastVideoController controller) {
        this.controller = controller;
    }

    /**
     * Removes itself on the first layout pass and does nothing else.
     */
    @Override
    public void onGlobalLayout() {
        VastVideoController c = controller;
        View v = VastVideoController.getCompanionView(c);

        v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
