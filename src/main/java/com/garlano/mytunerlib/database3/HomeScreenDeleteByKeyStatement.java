/*
 * Reusable Room statement that deletes every home_screen row whose
 * action_alarm_notification_dismiss column equals the single value the caller binds.
 */
package com.garlano.mytunerlib.database3;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class HomeScreenDeleteByKeyStatement extends SharedSQLiteStatement {
    public HomeScreenDeleteByKeyStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM home_screen WHERE action_alarm_notification_dismiss = ?";
    }
}
