package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByDismissStatement extends SharedSQLiteStatement {
    public DeleteByDismissStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Deletes only the row whose key equals the bound value.
        return "DELETE FROM dub WHERE action_alarm_notification_dismiss = ?";
    }
}
