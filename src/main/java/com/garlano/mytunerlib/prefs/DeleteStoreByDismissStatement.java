/*
 * Reusable Room statement that deletes store rows whose action_alarm_notification_dismiss equals
 * the one bound value; a value matching no row deletes nothing.
 */
package com.garlano.mytunerlib.prefs;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteStoreByDismissStatement extends SharedSQLiteStatement {
    public DeleteStoreByDismissStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM store WHERE action_alarm_notification_dismiss = ?";
    }
}
