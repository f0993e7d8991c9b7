/*
 * Supplies Room's SharedSQLiteStatement with a delete on the equalizer table that removes rows
 * whose add_event_reminder is below the single value bound to parameter 1.
 */
package com.garlano.mytunerlib.database2;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteEqualizerBeforeEventReminderStatement extends SharedSQLiteStatement {
    public DeleteEqualizerBeforeEventReminderStatement(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM equalizer WHERE add_event_reminder < ?";
    }
}
