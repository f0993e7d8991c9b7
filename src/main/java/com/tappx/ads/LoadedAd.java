package com.tappx.ads;

/**
 * An answer that came with ad data; empty when the data holds no ad unit.
 */
public final class LoadedAd {

    private final AdResponse response;
    private final AdData data;

    public LoadedAd(AdResponse response, AdData data) {
        this.response = response;
        this.data = data;
    }

    public AdResponse getResponse() {
        return response;
    }

    public AdData getData() {
        return data;
    }

    public boolean isEmpty() {
        return data.getAds().isEmpty();
    }
}
