/*
 * Reusable Room statement that deletes every home_screen row whose add_program_reminder column
 * equals the single value bound before execution.
 */
package com.garlano.mytunerlib.database3;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class HomeScreenDeleteByProgramReminderStatement extends SharedSQLiteStatement {
    public HomeScreenDeleteByProgramReminderStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM home_screen WHERE add_program_reminder = ?";
    }
}
