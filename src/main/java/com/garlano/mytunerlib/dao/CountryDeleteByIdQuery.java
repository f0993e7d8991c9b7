package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the countries rows whose event reminder is older than the given time.
 */
public final class CountryDeleteByIdQuery extends SharedSQLiteStatement {
    public CountryDeleteByIdQuery(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM countries WHERE add_event_reminder < ?";
    }
}
