package com.garlano.mytunerlib.database2;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/**
 * Shared delete of traffic rows whose hardware_model is 1 and whose add_event_reminder is below
 * the bound cutoff; rows with hardware_model 0 stay.
 */
public final class TrafficPruneStatement extends SharedSQLiteStatement {
    public TrafficPruneStatement(final TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM traffic WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
