package com.tappx.ads;

/**
 * Colours shared by the SDK's overlay controls.
 */
public final class UiColors {

    /**
     * Translucent black behind white overlay text and icons, so they stay readable over any ad.
     */
    public static final int BACKGROUND = 0x99000000;

    private UiColors() {
    }
}
