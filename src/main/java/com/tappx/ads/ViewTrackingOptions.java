package com.tappx.ads;

/**
 * How a web view's ad is tracked for viewability; the SDK's callers set nothing on it, so the
 * tracker takes the defaults.
 */
public final class ViewTrackingOptions {
}
