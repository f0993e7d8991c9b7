package com.garlano.mytunerlib.database.room.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the circuit rows of the given event reminder.
 */
public final class CircuitTrimStatement extends SharedSQLiteStatement {
    public CircuitTrimStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM circuit WHERE add_event_reminder IN (?)";
    }
}
