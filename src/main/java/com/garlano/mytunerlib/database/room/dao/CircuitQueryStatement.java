package com.garlano.mytunerlib.database.room.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the circuit row with the given key.
 */
public final class CircuitQueryStatement extends SharedSQLiteStatement {
    public CircuitQueryStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM circuit WHERE action_alarm_notification_dismiss = ?";
    }
}
