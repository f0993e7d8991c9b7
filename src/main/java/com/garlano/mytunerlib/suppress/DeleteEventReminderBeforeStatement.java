/*
 * Shared statement that deletes suppress rows whose add_event_reminder is below the bound value.
 */
package com.garlano.mytunerlib.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteEventReminderBeforeStatement extends SharedSQLiteStatement {
    public DeleteEventReminderBeforeStatement(TunesDatabase_Impl phoneWifi) {
        super(phoneWifi);
    }

    @Override
    public final String createQuery() {
        // The test is strict: binding 100 removes a row holding 99 but keeps one holding 100.
        return "DELETE FROM suppress WHERE add_event_reminder < ?";
    }
}
