package com.tappx.ads;

/**
 * The size a banner's view takes in its container, in pixels (or a ViewGroup.LayoutParams
 * constant).
 */
public final class LayoutSpec {

    public final int width;
    public final int height;

    public LayoutSpec(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
