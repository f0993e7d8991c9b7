package com.tappx.ads;

/**
 * A loaded ad, ready to be shown once.
 */
public abstract class AdPresenter {

    /** Shows the ad. */
    public abstract void refresh();

    public abstract void destroy();
}
