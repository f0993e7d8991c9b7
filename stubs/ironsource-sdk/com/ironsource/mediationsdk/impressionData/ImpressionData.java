// Stand-in for the ironSource mediation SDK (com.ironsource.sdk:mediationsdk): only the members the ad-quality code calls; it loads no ad.
package com.ironsource.mediationsdk.impressionData;

import org.json.JSONObject;

public class ImpressionData {
    private final String adNetwork;

    public ImpressionData(JSONObject json) {
        adNetwork = json.optString("adNetwork", null);
    }

    public String getAdNetwork() {
        return adNetwork;
    }
}
