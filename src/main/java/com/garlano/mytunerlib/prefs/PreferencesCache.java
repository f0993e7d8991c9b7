package com.garlano.mytunerlib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlano.mytunerlib.app.XorDecoder;

import java.util.LinkedHashMap;

/**
 * Process-wide cache of one encrypted preferences wrapper per file name.
 */
public abstract class PreferencesCache {
    public static final LinkedHashMap cache = new LinkedHashMap();
    public static final Object cacheLock = new Object();

    // Returns the cached wrapper for the named preferences, creating it once under the lock.
    public static SharedPreferences getPreferences(Context context, String str) {
        LinkedHashMap linkedHashMap = cache;
        // Lookup and creation both run under the lock, so only one wrapper is created per name.
        synchronized (cacheLock) {
            SharedPreferences sharedPreferences = (SharedPreferences) linkedHashMap.get(str);
            if (sharedPreferences == null) {
                String encodedName = XorDecoder.xorWithPackageName(context, str);
                // The raw file keeps the plain name in private mode; only the wrapper receives
                // the derived name.
                sharedPreferences = new EncryptedSharedPreferences(context.getSharedPreferences(str, 0), encodedName, context);
                linkedHashMap.put(str, sharedPreferences);
            }
            return sharedPreferences;
        }
    }
}
