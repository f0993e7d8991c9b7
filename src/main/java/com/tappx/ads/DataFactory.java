package com.tappx.ads;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the privacy values the SDK sends with a consent request, from the stored settings.
 */
public final class DataFactory {

    private final SharedPreferences preferences;

    public DataFactory(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public Map<String, Object> build() {
        PrivacyPreferences privacy = new PrivacyPreferences(preferences);
        Map<String, Object> values = new HashMap<>();
        values.put("answer", privacy.getConsentAnswer().name());
        values.put("gdpr_consent", preferences.getString("tappx_privacy_gdpr_consent", null));
        values.put("us_privacy", preferences.getString("tappx_usprivacy_string", null));
        return values;
    }
}
