package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteBeforeEventReminderStatement extends SharedSQLiteStatement {
    public DeleteBeforeEventReminderStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Deletes rows strictly below the cutoff. Rows equal to it are kept.
        return "DELETE FROM dub WHERE add_event_reminder < ?";
    }
}
