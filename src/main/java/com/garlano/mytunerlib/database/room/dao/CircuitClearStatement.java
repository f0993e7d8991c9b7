package com.garlano.mytunerlib.database.room.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Empties the circuit table.
 */
public final class CircuitClearStatement extends SharedSQLiteStatement {
    public CircuitClearStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM circuit";
    }
}
