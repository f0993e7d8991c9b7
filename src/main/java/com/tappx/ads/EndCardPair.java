package com.tappx.ads;

/**
 * The landscape and portrait end cards of one item.
 */

public final class EndCardPair {

    /**
     * Either half may hold a null view and slot.
     */
    public final AdViewPair landscape;
    public final AdViewPair portrait;

    public EndCardPair(AdViewPair landscape, AdViewPair portrait) {
        this.landscape = landscape;
        this.portrait = portrait;
    }
}
