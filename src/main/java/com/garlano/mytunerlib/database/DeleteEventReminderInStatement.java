package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteEventReminderInStatement extends SharedSQLiteStatement {
    public DeleteEventReminderInStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // A single placeholder binds exactly one value, so this behaves like an equality match.
        return "DELETE FROM dub WHERE add_event_reminder IN (?)";
    }
}
