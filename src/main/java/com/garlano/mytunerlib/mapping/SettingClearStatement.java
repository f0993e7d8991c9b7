package com.garlano.mytunerlib.mapping;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Empties the settings table.
 */
public final class SettingClearStatement extends SharedSQLiteStatement {
    public SettingClearStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM settings";
    }
}
