package com.tappx.ads;

/**
 * How a banner's page loads: enabled, it keeps the page's own scrolling and zoom.
 */
public final class LoadParams {

    private final boolean enabled;

    public LoadParams(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
