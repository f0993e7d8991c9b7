/*
 * Deletes a TrafficEntity by matching action_alarm_notification_dismiss against the entity's own
 * value, ignoring its other fields.
 */
package com.garlano.mytunerlib.database2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity;

public final class TrafficDeletionAdapter extends EntityDeletionOrUpdateAdapter<TrafficEntity> {
    public TrafficDeletionAdapter(final TunesDatabase_Impl db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `traffic` WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(final SupportSQLiteStatement stmt, final TrafficEntity value) {
        // There is no nullif here, so an entity holding 0 only matches a row whose stored value is
        // literally 0, not a NULL one.
        stmt.bindLong(1, (long) value.actionAlarmNotificationDismiss);
    }
}
