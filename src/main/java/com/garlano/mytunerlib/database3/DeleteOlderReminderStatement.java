/*
 * Shared Room statement that deletes home_screen rows whose add_event_reminder is below the bound
 * value, whatever their hardware_model. HomeScreenDao_Impl.deleteOlderThan uses it.
 */
package com.garlano.mytunerlib.database3;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteOlderReminderStatement
extends SharedSQLiteStatement {
    public DeleteOlderReminderStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM home_screen WHERE add_event_reminder < ?";
    }
}
