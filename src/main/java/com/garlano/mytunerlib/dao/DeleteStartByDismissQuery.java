/*
 * Room shared statement that deletes the start row whose action_alarm_notification_dismiss equals
 * the bound value; StartUpdateAdapter fills that column from the entity id.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteStartByDismissQuery extends SharedSQLiteStatement {
    public DeleteStartByDismissQuery(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM start WHERE action_alarm_notification_dismiss = ?";
    }
}
