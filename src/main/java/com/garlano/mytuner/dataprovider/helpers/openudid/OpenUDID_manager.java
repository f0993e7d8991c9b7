package com.garlano.mytuner.dataprovider.helpers.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps one random identifier for this installation and hands it to listeners. It is created on
 * the first sync and read back from the app's private preferences afterwards.
 */
public final class OpenUDID_manager {

    public interface OpenUDIDListener {
        void openUDIDInitialized(String value);
    }

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private OpenUDID_manager() {
    }

    public static void sync(Context context, OpenUDIDListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String value;
        synchronized (OpenUDID_manager.class) {
            value = prefs.getString(PREF_KEY, null);
            if (value == null) {
                value = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(PREF_KEY, value).apply();
            }
        }
        listener.openUDIDInitialized(value);
    }
}
