/*
 * Abstract Room database that also carries two preference-backed stores. The provider builds it,
 * calls init to attach the stores, and keeps the single copy in instance, guarded by lock.
 */
package com.garlano.mytunerlib;

import android.content.Context;

import androidx.room.RoomDatabase;

import com.garlano.mytunerlib.location.LocationHistory;
import com.garlano.mytunerlib.storage.prefs.PreferencesTrackStore;
import com.garlano.mytunerlib.prefs.PreferencesCache;
import com.garlano.mytunerlib.dao.FileDao;
import com.garlano.mytunerlib.settings.contract.SettingsListener;

public abstract class TunesDatabase extends RoomDatabase implements SettingsListener {
    public static final Object lock = new Object();
    /**
     * Set only by TunesDatabaseProvider after a successful build and init; volatile so that the
     * provider's unlocked fast path reads a complete object.
     */
    public static volatile TunesDatabase instance;
    public PreferencesTrackStore navigationStorage;
    public LocationHistory secondaryNavigationStorage;

    public abstract FileDao getFileDao();

    /**
     * Must run after build. Until then navigationStorage and secondaryNavigationStorage are null.
     * Returns this for chaining.
     */
    public final TunesDatabase init(Context app) {
        PreferencesTrackStore trackStore = new PreferencesTrackStore();
        trackStore.prefs = PreferencesCache.getPreferences(app, "navigation");

        navigationStorage = trackStore;
        LocationHistory history = new LocationHistory();
        // The preferences name comes from the history's lazy storeLazy value, not from a fixed
        // string like "navigation" above.
        history.cache = PreferencesCache.getPreferences(app, (String) history.storeLazy.getValue());
        secondaryNavigationStorage = history;
        return this;
    }
}
