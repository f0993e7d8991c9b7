package com.tappx.ads;

import android.view.View;

/**
 * An end card view with its companion slot.
 */

public final class AdViewPair {

    /**
     * Both fields are null when no slot was given.
     */
    public final View view;
    public final CompanionSlot slot;

    public AdViewPair(EndCardWebView view, CompanionSlot slot) {
        this.view = view;
        this.slot = slot;
    }
}
