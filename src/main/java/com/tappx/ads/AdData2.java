package com.tappx.ads;

/**
 * An ad unit of a mediated network (AdMob): the network's unit id, the banner size, how long a
 * loaded ad stays showable and the tracking event sent when it loads.
 */
public class AdData2 extends AdUnit {

    private final String unitId;
    private final int width;
    private final int height;
    private final long cacheExpiry;
    private final TrackingEvent trackingData;

    public AdData2(String unitId, int width, int height, long cacheExpiry, TrackingEvent trackingData) {
        this.unitId = unitId;
        this.width = width;
        this.height = height;
        this.cacheExpiry = cacheExpiry;
        this.trackingData = trackingData;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** In milliseconds; 0 or less: none of its own. */
    public long getCacheExpiry() {
        return cacheExpiry;
    }

    public TrackingEvent getTrackingData() {
        return trackingData;
    }
}
