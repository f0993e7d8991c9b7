/*
 * Holds a reusable Room statement that deletes navigation rows whose add_event_reminder is
 * strictly below the bound value, so a row equal to it stays.
 */
package com.garlano.mytunerlib.location.db;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteOlderEventRemindersStatement extends SharedSQLiteStatement {
    public DeleteOlderEventRemindersStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM navigation WHERE add_event_reminder < ?";
    }
}
