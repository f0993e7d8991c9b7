// Stand-in for the HyBid SDK (net.pubnative:hybid.sdk): keeps its settings, serves no ad.
package net.pubnative.lite.sdk;

public class UserDataManager {
    private Boolean consent;
    private String iabGdprConsentString;

    public void grantConsent() { consent = true; }

    public void denyConsent() { consent = false; }

    public boolean canCollectData() { return consent != null && consent; }

    public void setIABGDPRConsentString(String value) { iabGdprConsentString = value; }

    public void removeIABGDPRConsentString() { iabGdprConsentString = null; }
}
