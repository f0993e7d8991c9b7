package com.garlano.mytunerlib.location;

import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.garlano.mytunerlib.database.options.entities.Identifiable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the stores that keep their entries in SharedPreferences instead of a table of
 * TunesDatabase. They stand in the DAO registry beside the table DAOs, but a preferences file
 * answers none of the table queries: every TrackDao call throws UnsupportedOperationException
 * unless a subclass answers it.
 */
public abstract class PreferenceStore extends BaseStationProvider {
    @Override
    public int replaceTracks(List ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int updateTracks(ArrayList ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int countTracks(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int removeTrack(long timestamp) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List getTracksByQuery(int limit, String query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List getRecentTracks(int limit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ContentTimer getTrackById(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ContentTimer getTrackByRemoteId(long timestamp) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long insert(ContentTimer entity) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long insertAndGetId(ContentTimer entity) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int updateTrack(Identifiable item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List getTracksByIds(List entities) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List getTracksByLimit(int limit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ContentTimer findTrackByKey(String key, long timestamp) {
        throw new UnsupportedOperationException();
    }
}
