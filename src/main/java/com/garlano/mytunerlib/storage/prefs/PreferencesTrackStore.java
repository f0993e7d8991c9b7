package com.garlano.mytunerlib.storage.prefs;

import android.content.SharedPreferences;

import com.garlano.mytunerlib.location.PreferenceStore;

/**
 * The navigation store of TunesDatabase: a preferences file ("navigation") that the database's
 * init opens and sets here. Like the other preference stores it answers no table query.
 */
public final class PreferencesTrackStore extends PreferenceStore {
    public SharedPreferences prefs;
}
