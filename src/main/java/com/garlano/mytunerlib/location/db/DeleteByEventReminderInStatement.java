/*
 * Holds a reusable Room statement that deletes navigation rows whose add_event_reminder matches
 * its one placeholder; the IN list has room for exactly one bound value.
 */
package com.garlano.mytunerlib.location.db;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByEventReminderInStatement extends SharedSQLiteStatement {
    public DeleteByEventReminderInStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM navigation WHERE add_event_reminder IN (?)";
    }
}
