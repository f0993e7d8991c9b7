package com.garlano.mytunerlib.data;

import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.app.dao.TrackDao;

import kotlin.collections.CollectionsKt;

/**
 * Track lookup by name that builds on the query method.
 */
public abstract class BaseStationProvider implements TrackDao {
    @Override
    public ContentTimer findTrackByName(String name, int priority) {
        // Returns the first query match, or null when nothing matches.
        return (ContentTimer) CollectionsKt.firstOrNull(getTracksByQuery(priority, name));
    }
}
