package com.tappx.ads;

/**
 * One ad request as it goes to the ad server: the ad unit, what is asked for and the targeting.
 */
public final class AdServerRequest {

    public final String adUnit;
    public final AdFormat2 format;
    public final String tag;
    /** The ad server to ask instead of the configured one; null for the configured one. */
    public final String endpoint;
    public final TargetingInfo targeting;

    public AdServerRequest(String adUnit, AdFormat2 format, String tag, String endpoint, TargetingInfo targeting) {
        this.adUnit = adUnit;
        this.format = format;
        this.tag = tag;
        this.endpoint = endpoint;
        this.targeting = targeting;
    }
}
