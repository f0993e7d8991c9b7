package com.garlano.mytunerlib.database.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the sequence row with the given key.
 */
public final class SequenceHardwareModelStatement extends SharedSQLiteStatement {
    public SequenceHardwareModelStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM sequence WHERE action_alarm_notification_dismiss = ?";
    }
}
