/*
 * Shared delete of traffic rows whose add_program_reminder equals the bound argument; an SQL
 * equality never matches NULL, so NULL rows survive.
 */
package com.garlano.mytunerlib.database2;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class TrafficDeleteByProgramReminderStatement extends SharedSQLiteStatement {
    public TrafficDeleteByProgramReminderStatement(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM traffic WHERE add_program_reminder = ?";
    }
}
