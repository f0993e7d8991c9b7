/*
 * Shared Room statement that deletes home_screen rows with hardware_model equal to 1 and an
 * add_event_reminder below its one bound argument. HomeScreenDao_Impl.deleteMarkedOlderThan binds
 * and runs it.
 */
package com.garlano.mytunerlib.database3;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteHardwareReminderStatement
extends SharedSQLiteStatement {
    public DeleteHardwareReminderStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM home_screen WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
