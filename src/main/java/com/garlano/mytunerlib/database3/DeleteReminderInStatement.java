/*
 * Shared Room statement that deletes home_screen rows whose add_event_reminder equals its single
 * bound value. An IN list with one placeholder matches only that value.
 */
package com.garlano.mytunerlib.database3;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteReminderInStatement
extends SharedSQLiteStatement {
    public DeleteReminderInStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM home_screen WHERE add_event_reminder IN (?)";
    }
}
