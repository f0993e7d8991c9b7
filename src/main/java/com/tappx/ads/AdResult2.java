package com.tappx.ads;

/**
 * The app's install referrer, with when its link was clicked and when the install began (Play's
 * timestamps, in seconds).
 */
public class AdResult2 {
    private String referrer;
    private final long clickTimestampSeconds;
    private final long installBeginTimestampSeconds;

    public AdResult2(String referrer, long clickTimestampSeconds, long installBeginTimestampSeconds) {
        this.referrer = referrer;
        this.clickTimestampSeconds = clickTimestampSeconds;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
