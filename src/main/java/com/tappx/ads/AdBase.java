package com.tappx.ads;

/**
 * Failure of one network attempt; a retry policy rethrows it once no attempt is left.
 */
public class AdBase extends Exception {

    public AdBase() {
        super();
    }
}
