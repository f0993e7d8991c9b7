package com.tappx.sdk.android;

/**
 * The app's way to set the SDK's privacy state: the automatic disclaimer, the developer's
 * consent answer and the IAB TCF consent string.
 */
public interface TappxPrivacyManager {

    void setAutoPrivacyDisclaimerEnabled(boolean enabled);

    void grantPersonalInfoConsent();

    void denyPersonalInfoConsent();

    void setGDPRConsent(String consent);
}
