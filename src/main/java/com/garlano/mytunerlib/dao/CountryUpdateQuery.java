package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the countries rows of one program reminder.
 */
public final class CountryUpdateQuery extends SharedSQLiteStatement {
    public CountryUpdateQuery(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM countries WHERE add_program_reminder = ?";
    }
}
