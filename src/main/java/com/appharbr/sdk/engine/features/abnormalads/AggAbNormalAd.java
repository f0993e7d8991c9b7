/*
 * Holds one aggregate row as a plain mutable bean whose getters and setters do no checks, so
 * counting sightings and updating timestamps are left entirely to the caller.
 */
package com.appharbr.sdk.engine.features.abnormalads;

/** How often one creative in one unit, type and format was seen abnormal, as stored in the aggregate table. */
public class AggAbNormalAd {
    private String gUuid;
    private String cid;
    private String uid;
    private int adt = 0;
    private String adf;
    /**
     * This starts at -1 where the other int fields start at 0, so an unset value differs from one
     * explicitly set to 0.
     */
    private int adfc = -1;
    /**
     * This starts at zero, and no method here increments it.
     */
    private int numberOfAds = 0;
    /**
     * previousSeen and lastSeen are separate fields set independently; nothing here moves lastSeen
     * into previousSeen when a newer sighting is recorded.
     */
    private long previousSeen = 0;
    private long lastSeen = 0;

    public String getGUuid() {
        return gUuid;
    }

    public void setGUuid(String gUuid) {
        this.gUuid = gUuid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getAdt() {
        return adt;
    }

    public void setAdt(int adt) {
        this.adt = adt;
    }

    public String getAdf() {
        return adf;
    }

    public void setAdf(String adf) {
        this.adf = adf;
    }

    public int getAdfc() {
        return adfc;
    }

    public void setAdfc(int adfc) {
        this.adfc = adfc;
    }

    public int getNumberOfAds() {
        return numberOfAds;
    }

    public void setNumberOfAds(int numberOfAds) {
        this.numberOfAds = numberOfAds;
    }

    public long getPreviousSeen() {
        return previousSeen;
    }

    public void setPreviousSeen(long previousSeen) {
        this.previousSeen = previousSeen;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }
}
