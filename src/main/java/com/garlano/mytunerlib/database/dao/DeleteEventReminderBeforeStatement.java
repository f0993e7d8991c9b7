/*
 * Holds the reusable statement behind RadioConverters.deleteEventRemindersBefore, which binds a
 * cutoff to the placeholder and deletes radio rows whose add_event_reminder is strictly smaller.
 */
package com.garlano.mytunerlib.database.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteEventReminderBeforeStatement extends SharedSQLiteStatement {
    public DeleteEventReminderBeforeStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM radio WHERE add_event_reminder < ?";
    }
}
