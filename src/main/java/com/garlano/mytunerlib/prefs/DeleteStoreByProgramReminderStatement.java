/*
 * Reusable Room statement that deletes store rows whose add_program_reminder equals the one bound
 * value; rows holding NULL there never match an equality test.
 */
package com.garlano.mytunerlib.prefs;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteStoreByProgramReminderStatement extends SharedSQLiteStatement {
    public DeleteStoreByProgramReminderStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM store WHERE add_program_reminder = ?";
    }
}
