/*
 * Room shared statement that deletes start rows by add_event_reminder; its IN list holds a single
 * placeholder, so it acts as an equality test on one value.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteStartByEventReminderInQuery extends SharedSQLiteStatement {
    public DeleteStartByEventReminderInQuery(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM start WHERE add_event_reminder IN (?)";
    }
}
