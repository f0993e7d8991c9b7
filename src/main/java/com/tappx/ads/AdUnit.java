package com.tappx.ads;

/**
 * One ad unit of an answer (its values and trackers) a loader is given; each loader factory accepts
 * the kinds of unit it can load.
 */
public abstract class AdUnit extends AdResponseData {
}
