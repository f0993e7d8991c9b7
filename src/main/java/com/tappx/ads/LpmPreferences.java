/*
 * Persists one boolean flag in the given SharedPreferences under a fixed key, reading false when
 * the flag has never been written.
 */
package com.tappx.ads;

import android.content.SharedPreferences;

public class LpmPreferences {

    private static final String KEY_LPM = "lpm_CqTMzoSbpAZNwvelQJVh";

    private final SharedPreferences prefs;

    public LpmPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean isLpmEnabled() {
        return prefs.getBoolean(KEY_LPM, false);
    }

    public void setLpmEnabled(boolean enabled) {
        // apply updates the in-memory value at once and writes it to disk asynchronously, without
        // reporting failure.
        prefs.edit().putBoolean(KEY_LPM, enabled).apply();
    }
}
