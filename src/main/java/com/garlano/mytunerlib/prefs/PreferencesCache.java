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
        SharedPreferences sharedPreferences;
        LinkedHashMap linkedHashMap = cache;
        // The first lookup is taken under the lock too; a miss falls through to a second check
        // under the lock, so only one wrapper is created per name.
        SharedPreferences sharedPreferences2;
        synchronized (cacheLock) {
            sharedPreferences2 = (SharedPreferences) linkedHashMap.get(str);
        }
        if (sharedPreferences2 == null) {
            synchronized (cacheLock) {
                sharedPreferences = (SharedPreferences) linkedHashMap.get(str);
                if (sharedPreferences == null) {
                    String encodedName = XorDecoder.xorWithPackageName(context, str);
                    // The raw file keeps the plain name in private mode; only the wrapper receives
                    // the derived name.
                    sharedPreferences = new EncryptedSharedPreferences(context.getSharedPreferences(str, 0), encodedName, context);
                    linkedHashMap.put(str, sharedPreferences);
                }
            }
            sharedPreferences2 = sharedPreferences;
        }
        return sharedPreferences2;
    }
}
