// Stand-in for the Mintegral SDK (com.mbridge.msdk.oversea): only the members the ad-quality code calls; it loads no ad.
package com.mbridge.msdk.foundation.entity;

public class CampaignEx {
    private long creativeId;
    private String id;
    private String requestId;
    private String adHtml;
    private String campaignUnitId;

    public long getCreativeId() {
        return creativeId;
    }

    public String getId() {
        return id;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCampaignUnitId() {
        return campaignUnitId;
    }

    public String getAdHtml() {
        return adHtml;
    }
}
