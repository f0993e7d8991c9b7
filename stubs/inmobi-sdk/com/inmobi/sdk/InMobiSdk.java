// Stand-in for the InMobi SDK (com.inmobi.monetization:inmobi-ads): keeps the consent object, serves no ad.
package com.inmobi.sdk;

import org.json.JSONObject;

public final class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";
    public static final String IM_GDPR_CONSENT_GDPR_APPLIES = "gdpr";
    public static final String IM_GDPR_CONSENT_IAB = "gdpr_consent";

    private static JSONObject gdprConsent;

    private InMobiSdk() {}

    public static void updateGDPRConsent(JSONObject consent) { gdprConsent = consent; }

    public static JSONObject getGDPRConsent() { return gdprConsent; }
}
