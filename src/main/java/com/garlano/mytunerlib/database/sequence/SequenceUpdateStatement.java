package com.garlano.mytunerlib.database.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Empties the sequence table.
 */
public final class SequenceUpdateStatement extends SharedSQLiteStatement {
    public SequenceUpdateStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM sequence";
    }
}
