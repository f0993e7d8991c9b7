package com.tappx.ads;

/**
 * The wait before a refresh: the base delay doubled for each further count, up to 2^10 times.
 */
public class Backoff {

    public long compute(long delay, long count) {
        if (count <= 1) {
            return delay;
        }
        return delay << Math.min(count - 1, 10L);
    }
}
