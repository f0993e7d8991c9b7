package com.garlano.mytunerlib.mapping;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the settings rows whose event reminder is older than the given time.
 */
public final class SettingDeleteStatement extends SharedSQLiteStatement {
    public SettingDeleteStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM settings WHERE add_event_reminder < ?";
    }
}
