/*
 * Declares the operations each table DAO offers: bulk replace and update, counting, removal,
 * several lookups and inserts. Every single-row call is typed on the shared ContentTimer base
 * rather than on one entity class.
 */
package com.garlano.mytunerlib.app.dao;

import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.database.options.entities.Identifiable;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls every table DAO of TunesDatabase answers, whatever its entity.
 */
public interface TrackDao {
    /**
     * The List and ArrayList parameters and results are raw, so element types are not checked at
     * compile time and each implementation casts them.
     */
    int replaceTracks(List ids);

    int updateTracks(ArrayList ids);

    int countTracks(long id);

    int removeTrack(long timestamp);

    List getTracksByQuery(int limit, String query);

    List getRecentTracks(int limit);

    ContentTimer getTrackById(long id);

    ContentTimer getTrackByRemoteId(long timestamp);

    long insert(ContentTimer entity);

    long insertAndGetId(ContentTimer entity);

    int updateTrack(Identifiable item);

    ContentTimer findTrackByName(String name, int priority);

    List getTracksByIds(List entities);

    List getTracksByLimit(int limit);

    ContentTimer findTrackByKey(String key, long timestamp);
}
