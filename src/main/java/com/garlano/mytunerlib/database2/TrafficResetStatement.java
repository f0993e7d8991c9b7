package com.garlano.mytunerlib.database2;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Empties the traffic table.
 */
public final class TrafficResetStatement extends SharedSQLiteStatement {
    public TrafficResetStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM traffic";
    }
}
