/*
 * Holds a reusable Room statement that deletes navigation rows whose
 * action_alarm_notification_dismiss equals the single value bound at index 1.
 */
package com.garlano.mytunerlib.location.db;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByAlarmDismissStatement extends SharedSQLiteStatement {
    public DeleteByAlarmDismissStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM navigation WHERE action_alarm_notification_dismiss = ?";
    }
}
