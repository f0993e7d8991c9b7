/*
 * Pairs a cached ad response with the clock time it expires.
 */
package com.tappx.ads;

public final class Entry {
    public final AdResponse response;
    public final long expiresAt;
    public Entry(AdResponse adResponse, long l) {
        response = adResponse;
        expiresAt = l;
    }
}
