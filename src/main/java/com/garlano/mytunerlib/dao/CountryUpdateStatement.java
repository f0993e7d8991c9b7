package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Empties the countries table.
 */
public final class CountryUpdateStatement extends SharedSQLiteStatement {
    public CountryUpdateStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM countries";
    }
}
