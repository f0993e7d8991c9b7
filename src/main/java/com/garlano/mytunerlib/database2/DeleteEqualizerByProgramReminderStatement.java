/*
 * Supplies a shared equalizer delete that matches add_program_reminder against parameter 1;
 * because it uses =, binding null matches no row under SQL's NULL comparison.
 */
package com.garlano.mytunerlib.database2;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteEqualizerByProgramReminderStatement extends SharedSQLiteStatement {
    public DeleteEqualizerByProgramReminderStatement(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM equalizer WHERE add_program_reminder = ?";
    }
}
