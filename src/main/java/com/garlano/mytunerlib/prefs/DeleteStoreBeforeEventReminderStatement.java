/*
 * Reusable Room statement that deletes every store row whose add_event_reminder is strictly below
 * the bound value; binding 100 removes a row at 99 but keeps one at 100.
 */
package com.garlano.mytunerlib.prefs;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteStoreBeforeEventReminderStatement extends SharedSQLiteStatement {
    public DeleteStoreBeforeEventReminderStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM store WHERE add_event_reminder < ?";
    }
}
