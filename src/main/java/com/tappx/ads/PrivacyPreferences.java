package com.tappx.ads;

import android.content.SharedPreferences;

/**
 * The stored privacy settings. The answer is kept as an int: its sign tells granted (+) from
 * denied (-), 2 is the developer's answer, 1 the user's, 0 or absent none.
 */
public final class PrivacyPreferences {

    private static final String KEY_ACCEPTED = "tappx_privacy_accepted";
    private static final String KEY_REQUIRED = "tappx_privacy_required";
    private static final String KEY_CONSENT_HTML = "tappx_privacy_consent_html";
    private static final String KEY_RENEW = "tappx_privacy_renew";

    public final SharedPreferences preferences;

    /** The IAB consent string given for this run; it is not stored. */
    public String consentString;

    public PrivacyPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public ConsentAnswer getConsentAnswer() {
        switch (preferences.getInt(KEY_ACCEPTED, 0)) {
            case -2:
                return ConsentAnswer.DENIED_DEVELOPER;
            case -1:
                return ConsentAnswer.DENIED_USER;
            case 1:
                return ConsentAnswer.GRANTED_USER;
            case 2:
                return ConsentAnswer.GRANTED_DEVELOPER;
            default:
                return ConsentAnswer.MISSING_ANSWER;
        }
    }

    /**
     * Null until the server has said whether consent is required.
     */
    public Boolean isConsentRequired() {
        if (!preferences.contains(KEY_REQUIRED)) {
            return null;
        }
        return preferences.getBoolean(KEY_REQUIRED, false);
    }

    /**
     * Keeps the requirement with the consent prompt's HTML; a null HTML drops the cached one.
     */
    public void setConsentRequired(Boolean required, String html) {
        SharedPreferences.Editor editor = preferences.edit();
        if (required == null) {
            editor.remove(KEY_REQUIRED);
        } else {
            editor.putBoolean(KEY_REQUIRED, required);
        }
        if (html == null) {
            editor.remove(KEY_CONSENT_HTML);
        } else {
            editor.putString(KEY_CONSENT_HTML, html);
        }
        editor.apply();
    }

    /**
     * The developer's answer settles a pending renewal, even when it repeats the stored answer.
     */
    public void onDeveloperAnswer() {
        preferences.edit().remove(KEY_RENEW).apply();
    }
}
