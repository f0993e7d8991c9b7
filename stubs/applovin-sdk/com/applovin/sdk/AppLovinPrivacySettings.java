// Stand-in for the AppLovin SDK (com.applovin:applovin-sdk): keeps the privacy flags, serves no ad.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    private static Boolean hasUserConsent;

    private AppLovinPrivacySettings() {}

    public static void setHasUserConsent(boolean consent, Context context) { hasUserConsent = consent; }

    public static boolean hasUserConsent(Context context) { return hasUserConsent != null && hasUserConsent; }
}
