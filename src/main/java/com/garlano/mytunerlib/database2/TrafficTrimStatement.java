package com.garlano.mytunerlib.database2;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

/**
 * Deletes the traffic rows of the given event reminder.
 */
public final class TrafficTrimStatement extends SharedSQLiteStatement {
    public TrafficTrimStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM traffic WHERE add_event_reminder IN (?)";
    }
}
