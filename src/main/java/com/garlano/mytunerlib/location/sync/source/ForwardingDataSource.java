package com.garlano.mytunerlib.location.sync.source;

import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.data.BaseStationProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes every provider call unchanged to the delegate. All overrides are final, so subclasses can
 * only add members, not change these calls. Return values and exceptions come straight from the
 * delegate.
 */
public class ForwardingDataSource extends BaseStationProvider {

    public final BaseStationProvider delegate;

    public ForwardingDataSource(BaseStationProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public final long insert(ContentTimer tagCurrentCell) {
        return delegate.insert(tagCurrentCell);
    }

    @Override
    public final int countTracks(long j) {
        return delegate.countTracks(j);
    }

    @Override
    public final ContentTimer getTrackById(long j) {
        return delegate.getTrackById(j);
    }

    @Override
    public final int updateTrack(Identifiable providerTrack) {
        return delegate.updateTrack(providerTrack);
    }

    @Override
    public final List getRecentTracks(int i) {
        return delegate.getRecentTracks(i);
    }

    @Override
    public final int updateTracks(ArrayList providerTracks) {
        return delegate.updateTracks(providerTracks);
    }

    @Override
    public final List getTracksByIds(List ids) {
        return delegate.getTracksByIds(ids);
    }

    @Override
    public final int replaceTracks(List providerTracks) {
        return delegate.replaceTracks(providerTracks);
    }

    @Override
    public final long insertAndGetId(ContentTimer tagCurrentCell) {
        return delegate.insertAndGetId(tagCurrentCell);
    }

    @Override
    public final ContentTimer findTrackByKey(String keyName, long stationId) {
        return delegate.findTrackByKey(keyName, stationId);
    }

    @Override
    public final List getTracksByLimit(int limit) {
        return delegate.getTracksByLimit(limit);
    }

    @Override
    public final List getTracksByQuery(int stationId, String userId) {
        return delegate.getTracksByQuery(stationId, userId);
    }

    @Override
    public final int removeTrack(long id) {
        return delegate.removeTrack(id);
    }

    @Override
    public final ContentTimer getTrackByRemoteId(long remoteId) {
        return delegate.getTrackByRemoteId(remoteId);
    }
}
