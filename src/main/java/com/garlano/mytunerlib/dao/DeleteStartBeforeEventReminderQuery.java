/*
 * Room shared statement that deletes start rows with add_event_reminder strictly below the bound
 * value; StartDaoImpl.deleteBeforeEventReminder binds it, runs it in a transaction and releases
 * it.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteStartBeforeEventReminderQuery extends SharedSQLiteStatement {
    public DeleteStartBeforeEventReminderQuery(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM start WHERE add_event_reminder < ?";
    }
}
