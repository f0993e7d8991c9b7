/*
 * A Room deletion adapter for the navigation table. It deletes the row whose
 * action_alarm_notification_dismiss equals the entity's getAlarmNotificationDismiss value, which
 * is bound to the single placeholder.
 */
package com.garlano.mytunerlib.location.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class NavigationDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public NavigationDeleteAdapter(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Binds index 1, the only placeholder in createQuery.
        supportSQLiteStatement.bindLong(1, ((NavigationEntity) obj).getAlarmNotificationDismiss());
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `navigation` WHERE `action_alarm_notification_dismiss` = ?";
    }
}
