/*
 * Reusable Room statement that deletes store rows whose add_event_reminder matches the bound
 * value; the IN list holds one placeholder, so only one value is compared.
 */
package com.garlano.mytunerlib.prefs;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteStoreByEventReminderStatement extends SharedSQLiteStatement {
    public DeleteStoreByEventReminderStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM store WHERE add_event_reminder IN (?)";
    }
}
