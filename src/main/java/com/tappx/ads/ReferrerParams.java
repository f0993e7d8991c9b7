/*
 * Holds the three referrer values that PlayerConfig parses and null-checks.
 */
package com.tappx.ads;

public final class ReferrerParams {

    public String source;
    public String placement;
    public String orderId;
}
