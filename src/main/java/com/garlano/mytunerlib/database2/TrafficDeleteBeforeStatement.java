/*
 * Shared delete of every traffic row with add_event_reminder below the bound value, whatever
 * hardware_model holds; a cutoff of 100 removes 99.
 */
package com.garlano.mytunerlib.database2;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class TrafficDeleteBeforeStatement extends SharedSQLiteStatement {
    public TrafficDeleteBeforeStatement(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM traffic WHERE add_event_reminder < ?";
    }
}
