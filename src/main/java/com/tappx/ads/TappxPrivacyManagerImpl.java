package com.tappx.ads;

import com.tappx.sdk.android.TappxPrivacyManager;

/**
 * The SDK's privacy manager: every call is an answer or a setting kept by the privacy settings.
 * Consent given through here counts as the developer's answer.
 */
public final class TappxPrivacyManagerImpl implements TappxPrivacyManager {

    Settings2 settings;

    @Override
    public void setAutoPrivacyDisclaimerEnabled(boolean enabled) {
        settings.setAutoDisclaimer(enabled);
    }

    @Override
    public void grantPersonalInfoConsent() {
        settings.acceptByDeveloper();
    }

    @Override
    public void denyPersonalInfoConsent() {
        settings.rejectByDeveloper();
    }

    @Override
    public void setGDPRConsent(String consent) {
        settings.setGdprConsent(consent);
    }
}
