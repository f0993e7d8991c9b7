package com.garlano.mytunerlib.database.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the sequence rows whose event reminder is older than the given time.
 */
public final class SequenceDeleteByIdStatement extends SharedSQLiteStatement {
    public SequenceDeleteByIdStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM sequence WHERE add_event_reminder < ?";
    }
}
