package com.garlano.mytunerlib.database.room.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the circuit rows of one program reminder.
 */
public final class CircuitBatchStatement extends SharedSQLiteStatement {
    public CircuitBatchStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM circuit WHERE add_program_reminder = ?";
    }
}
