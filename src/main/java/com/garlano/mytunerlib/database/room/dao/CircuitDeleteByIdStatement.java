package com.garlano.mytunerlib.database.room.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the circuit rows whose event reminder is older than the given time.
 */
public final class CircuitDeleteByIdStatement extends SharedSQLiteStatement {
    public CircuitDeleteByIdStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM circuit WHERE add_event_reminder < ?";
    }
}
