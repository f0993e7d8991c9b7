package com.tappx.ads;

/**
 * What the VAST loader knows of the device it loads for: the screen's size in pixels, against
 * which media files and companions are chosen.
 */
public abstract class AdSettings2 {

    public abstract int getScreenWidth();

    public abstract int getScreenHeight();
}
