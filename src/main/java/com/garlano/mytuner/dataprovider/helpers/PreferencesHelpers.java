/*
 * Static accessors over the app's default SharedPreferences. Each key is given as a string
 * resource id and resolved to its text before every read or write. Each write opens a new editor
 * and finishes with apply(), which updates the in-memory values at once and saves to disk
 * asynchronously. setBatchSettings lets a caller group several puts into a single apply.
 */
package com.garlano.mytuner.dataprovider.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import java.util.Set;

public class PreferencesHelpers {

    /**
     * A missing key reads as an empty string rather than null.
     */
    public static String getStringSetting(Context context, int keyId) {
        return getStringSetting(context, keyId, "");
    }

    public static String getStringSetting(Context context, int keyId, String defaultValue) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(context.getResources().getString(keyId), defaultValue);
    }

    @Nullable
    public static Set<String> getStringSet(Context context, int keyId) {
        // The null default lets callers tell an absent key apart from a stored empty set.
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getStringSet(context.getResources().getString(keyId), null);
    }

    /**
     * SharedPreferences typed getters throw ClassCastException if the key holds a value of another
     * type. This holds for this method and for getLongSetting and getIntSetting.
     */
    public static boolean getBooleanSetting(Context context, int keyId, boolean defaultValue) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(
                        context.getResources().getString(keyId),
                        defaultValue
                );
    }

    public static long getLongSetting(Context context, int keyId, long defaultValue) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(
                        context.getResources().getString(keyId),
                        defaultValue
                );
    }

    public static int getIntSetting(Context context, int keyId, int defaultValue) {
        // context.getString(keyId) resolves the same text as the getResources().getString calls
        // used elsewhere here.
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getInt(
                        context.getString(keyId),
                        defaultValue
                );
    }

    /**
     * The caller's puts land on this one editor and take effect together in the single apply
     * below, so onEdit does not need to apply them itself.
     */
    public static void setBatchSettings(Context context, BatchEditor batchEditor) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit();

        batchEditor.onEdit(editor);

        editor.apply();
    }

    public static void setBooleanSetting(Context context, int keyId, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit();

        editor.putBoolean(context.getResources().getString(keyId), value);

        editor.apply();
    }

    public static void setLongSetting(Context context, int keyId, long value) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit();

        editor.putLong(context.getResources().getString(keyId), value);

        editor.apply();
    }

    public static void setIntSetting(Context context, int keyId, int value) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit();

        editor.putInt(context.getResources().getString(keyId), value);

        editor.apply();
    }

    /**
     * SharedPreferences treats a null set passed to putStringSet as a removal of the key.
     */
    public static void setStringSet(Context context, int keyId, @Nullable Set<String> set) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit();

        editor.putStringSet(context.getResources().getString(keyId), set);

        editor.apply();
    }

    public static void setStringSetting(Context context, int keyId, String value) {
        // A null value is ignored rather than stored, so any existing value stays. Unlike
        // setStringSet, this method cannot clear a key.
        if (value == null) {
            return;
        }

        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit();

        editor.putString(context.getResources().getString(keyId), value);

        editor.apply();
    }

    /**
     * Callback for setBatchSettings. It receives an editor already opened on the default
     * preferences.
     */
    public interface BatchEditor {
        void onEdit(@NonNull SharedPreferences.Editor editor);
    }
}
