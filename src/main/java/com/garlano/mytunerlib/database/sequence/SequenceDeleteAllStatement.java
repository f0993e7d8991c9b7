package com.garlano.mytunerlib.database.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the sequence rows of one program reminder.
 */
public final class SequenceDeleteAllStatement extends SharedSQLiteStatement {
    public SequenceDeleteAllStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM sequence WHERE add_program_reminder = ?";
    }
}
