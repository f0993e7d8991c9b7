/*
 * Shared delete of the traffic rows whose action_alarm_notification_dismiss equals the single
 * bound value; an unmatched value deletes nothing.
 */
package com.garlano.mytunerlib.database2;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class TrafficDeleteByIdStatement extends SharedSQLiteStatement {
    public TrafficDeleteByIdStatement(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM traffic WHERE action_alarm_notification_dismiss = ?";
    }
}
