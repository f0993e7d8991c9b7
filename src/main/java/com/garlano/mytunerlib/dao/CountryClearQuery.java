package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the countries row with the given key.
 */
public final class CountryClearQuery extends SharedSQLiteStatement {
    public CountryClearQuery(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM countries WHERE action_alarm_notification_dismiss = ?";
    }
}
