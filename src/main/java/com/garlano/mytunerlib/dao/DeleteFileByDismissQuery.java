/*
 * Room shared statement that deletes the file row whose action_alarm_notification_dismiss equals
 * the bound value; the file adapters fill that column from the entity id.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class DeleteFileByDismissQuery extends SharedSQLiteStatement {
    public DeleteFileByDismissQuery(TunesDatabase tunesDatabase) {
        super(tunesDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM file WHERE action_alarm_notification_dismiss = ?";
    }
}
