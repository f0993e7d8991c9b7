package com.garlano.mytunerlib.database.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the sent (hardware_model = 1) sequence rows older than the given time.
 */
public final class SequenceRemoveByIdStatement extends SharedSQLiteStatement {
    public SequenceRemoveByIdStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM sequence WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
