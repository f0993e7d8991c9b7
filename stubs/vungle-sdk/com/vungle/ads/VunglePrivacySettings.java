// Stand-in for the Vungle (Liftoff) SDK (com.vungle:vungle-ads): keeps the GDPR status, serves no ad.
package com.vungle.ads;

public final class VunglePrivacySettings {
    private static Boolean gdprStatus;
    private static String gdprMessageVersion;

    private VunglePrivacySettings() {}

    public static void setGDPRStatus(boolean optIn, String messageVersion) {
        gdprStatus = optIn;
        gdprMessageVersion = messageVersion;
    }

    public static Boolean getGDPRStatus() { return gdprStatus; }
}
