package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByProgramReminderStatement extends SharedSQLiteStatement {
    public DeleteByProgramReminderStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Deletes every row whose add_program_reminder equals the bound value.
        return "DELETE FROM dub WHERE add_program_reminder = ?";
    }
}
