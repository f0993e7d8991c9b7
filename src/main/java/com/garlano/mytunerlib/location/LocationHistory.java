/*
 * A preference-backed store whose track-list operations are not supported: updateTracks,
 * getTracksByLimit and removeTrack each throw UnsupportedOperationException. Its working part is
 * storeLazy, built from PlayableProgressKeyProvider.INSTANCE.
 */
package com.garlano.mytunerlib.location;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LocationHistory extends PreferenceStore {
    public SharedPreferences cache;
    public final Lazy storeLazy;

    @Override
    public final int updateTracks(ArrayList tracks) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List getTracksByLimit(int limit) {
        throw new UnsupportedOperationException();
    }

    public LocationHistory() {
        PlayableProgressKeyProvider provider = PlayableProgressKeyProvider.INSTANCE;
        // The provider runs only on the first storeLazy.getValue(); later reads reuse that value.
        this.storeLazy = LazyKt.lazy(provider);
    }

    @Override
    public final int removeTrack(long entityId) {
        throw new UnsupportedOperationException();
    }
}
