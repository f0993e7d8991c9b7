package com.tappx.sdk.android;

/**
 * Banner of the SDK; the loader reads the pixel sizes of its formats from here.
 */
public final class TappxBanner {

    private TappxBanner() {
    }

    public enum AdSize {
        BANNER_320x50(320, 50),
        BANNER_728x90(728, 90),
        BANNER_300x250(300, 250);

        private final int width;
        private final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
