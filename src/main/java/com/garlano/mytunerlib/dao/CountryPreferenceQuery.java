package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the countries rows of the given event reminder.
 */
public final class CountryPreferenceQuery extends SharedSQLiteStatement {
    public CountryPreferenceQuery(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM countries WHERE add_event_reminder IN (?)";
    }
}
