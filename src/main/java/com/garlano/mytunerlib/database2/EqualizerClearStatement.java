package com.garlano.mytunerlib.database2;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the equalizer row with the given key.
 */
public final class EqualizerClearStatement extends SharedSQLiteStatement {
    public EqualizerClearStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM equalizer WHERE action_alarm_notification_dismiss = ?";
    }
}
