// Stand-in for the Mintegral SDK (com.mbridge.msdk.oversea): only the members the ad-quality code calls; it loads no ad.
package com.mbridge.msdk.foundation.entity;

public class CampaignEx {
    private long creativeId;

    public long getCreativeId() {
        return creativeId;
    }
}
