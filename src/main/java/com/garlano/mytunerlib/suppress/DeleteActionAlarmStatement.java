/*
 * Shared Room statement that deletes every suppress row whose action_alarm_notification_dismiss
 * equals the one value bound before each run.
 */
package com.garlano.mytunerlib.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteActionAlarmStatement extends SharedSQLiteStatement {
    public DeleteActionAlarmStatement(TunesDatabase_Impl phoneWifi) {
        super(phoneWifi);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM suppress WHERE action_alarm_notification_dismiss = ?";
    }
}
