/*
 * Shared delete that removes equalizer rows whose hardware_model is 1 and whose add_event_reminder
 * is below the bound cutoff.
 */
package com.garlano.mytunerlib.database2;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class EqualizerPruneStatement extends SharedSQLiteStatement {
    public EqualizerPruneStatement(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM equalizer WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
