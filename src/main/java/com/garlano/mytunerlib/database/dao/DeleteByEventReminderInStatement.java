/*
 * Holds a reusable delete on the radio table for rows whose add_event_reminder matches the single
 * bound value; with one placeholder inside IN (?), the IN behaves like equality.
 */
package com.garlano.mytunerlib.database.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByEventReminderInStatement extends SharedSQLiteStatement {
    public DeleteByEventReminderInStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM radio WHERE add_event_reminder IN (?)";
    }
}
