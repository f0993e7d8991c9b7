/*
 * Holds a reusable Room statement that deletes navigation rows whose add_program_reminder equals
 * the value bound at index 1 before execution.
 */
package com.garlano.mytunerlib.location.db;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByProgramReminderStatement extends SharedSQLiteStatement {
    public DeleteByProgramReminderStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM navigation WHERE add_program_reminder = ?";
    }
}
