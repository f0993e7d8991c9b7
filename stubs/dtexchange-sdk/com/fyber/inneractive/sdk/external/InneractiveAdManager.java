// Stand-in for the DT Exchange SDK (com.fyber:marketplace-sdk): keeps the consent flags, serves no ad.
package com.fyber.inneractive.sdk.external;

public final class InneractiveAdManager {
    private static Boolean gdprConsent;
    private static String gdprConsentString;
    private static boolean muteVideo;

    private InneractiveAdManager() {}

    public static void setGdprConsent(boolean consent) { gdprConsent = consent; }

    public static void setGdprConsentString(String consentString) { gdprConsentString = consentString; }

    public static void clearGdprConsentData() {
        gdprConsent = null;
        gdprConsentString = null;
    }

    public static Boolean getGdprConsent() { return gdprConsent; }

    public static void setMuteVideo(boolean mute) { muteVideo = mute; }

    public static String getVersion() { return "8.3.0"; }

    public static void destroy() { clearGdprConsentData(); }
}
