package com.tappx.ads;

/**
 * The SDK's wall clock, in milliseconds.
 */
public class Clock {

    public static long now() {
        return System.currentTimeMillis();
    }
}
