package com.tappx.sdk.android;

import android.content.Context;

import com.tappx.ads.SettingsProvider;

/**
 * Entry point of the SDK.
 */
public final class Tappx {

    private Tappx() {
    }

    /**
     * A manager over the privacy settings the SDK keeps for this app.
     */
    public static TappxPrivacyManager getPrivacyManager(Context context) {
        return SettingsProvider.getInstance(context).getPrivacyManager();
    }
}
