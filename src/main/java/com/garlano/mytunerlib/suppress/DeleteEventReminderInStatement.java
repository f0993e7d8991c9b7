/*
 * Shared statement that deletes suppress rows whose add_event_reminder matches the bound value.
 */
package com.garlano.mytunerlib.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteEventReminderInStatement extends SharedSQLiteStatement {
    public DeleteEventReminderInStatement(TunesDatabase_Impl phoneWifi) {
        super(phoneWifi);
    }

    @Override
    public final String createQuery() {
        // The list holds one placeholder, so each run binds exactly one value and acts as an
        // equality test.
        return "DELETE FROM suppress WHERE add_event_reminder IN (?)";
    }
}
