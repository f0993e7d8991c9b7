package com.garlano.mytunerlib.database.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the sequence rows of the given event reminder.
 */
public final class SequenceClearStatement extends SharedSQLiteStatement {
    public SequenceClearStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM sequence WHERE add_event_reminder IN (?)";
    }
}
