/*
 * Supplies a shared equalizer delete whose IN list has exactly one placeholder, so it removes only
 * rows whose add_event_reminder equals the one bound value.
 */
package com.garlano.mytunerlib.database2;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteEqualizerByEventReminderStatement extends SharedSQLiteStatement {
    public DeleteEqualizerByEventReminderStatement(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM equalizer WHERE add_event_reminder IN (?)";
    }
}
