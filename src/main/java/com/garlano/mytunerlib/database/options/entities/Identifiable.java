package com.garlano.mytunerlib.database.options.entities;

/**
 * The argument type of TrackDao.updateTrack; each table's DAO casts it to its own entity.
 */
public interface Identifiable {
}
