package com.tappx.ads;

import java.util.Collections;
import java.util.List;

/**
 * The ad server's answer to one ad request. An answer without ad data is a no-fill.
 */
public class AdResponse {

    private final Object data;

    public AdResponse(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public boolean isNoFill() {
        return data == null;
    }

    /**
     * The answer's ad data, null when the answer holds none.
     */
    public AdData getAdData() {
        return data instanceof AdData ? (AdData) data : null;
    }

    /**
     * The answer's ad units (AdUnit), empty without ad data.
     */
    public List getAds() {
        AdData adData = getAdData();
        return adData == null ? Collections.emptyList() : adData.getAds();
    }

    /**
     * The load timeout the answer gives, in milliseconds; 0: none (the answers read here carry none).
     */
    public int getTimeout() {
        return 0;
    }

    /**
     * The answer's tracking event for a delivered ad; null: none (the answers read here carry none).
     */
    public TrackingEvent getTrackingData() {
        return null;
    }

    public boolean isExpired() {
        AdData adData = getAdData();
        return adData != null && adData.isExpired();
    }
}
