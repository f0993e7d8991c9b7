package com.garlano.mytunerlib.mapping;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the settings rows of one program reminder.
 */
public final class SettingUpdateStatement extends SharedSQLiteStatement {
    public SettingUpdateStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM settings WHERE add_program_reminder = ?";
    }
}
