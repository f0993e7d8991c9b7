package com.garlano.mytunerlib.database2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity;

/**
 * Updates an existing traffic row from a TrafficEntity, matching on
 * action_alarm_notification_dismiss. All seven columns are rewritten from the entity, and an
 * entity with no matching row changes nothing.
 */
public final class TrafficUpdateAdapter extends EntityDeletionOrUpdateAdapter<TrafficEntity> {
    public final TrafficDao dao;

    public TrafficUpdateAdapter(final TrafficDao dao, final TunesDatabase_Impl db) {
        super(db);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation stop this statement and undo its own changes,
        // leaving earlier statements in the transaction untouched.
        return "UPDATE OR ABORT `traffic` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(final SupportSQLiteStatement stmt, final TrafficEntity value) {
        // Unlike the insert statements, there is no nullif here, so a key of 0 is written as 0.
        stmt.bindLong(1, (long) value.actionAlarmNotificationDismiss);
        if (value.filterSelectedOrigin == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.filterSelectedOrigin);
        }

        stmt.bindLong(3, (long) value.genreId);
        stmt.bindLong(4, value.addEventReminder);
        if (value.addProgramReminder == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.addProgramReminder);
        }

        stmt.bindLong(6, value.hardwareModel ? 1L : 0L);
        stmt.bindLong(7, (long) value.imageId.id);
        // Placeholder 8 feeds the WHERE clause from the same field as placeholder 1, so the row is
        // found by its current key and that key is rewritten to itself. This adapter therefore
        // cannot change a row's key.
        stmt.bindLong(8, (long) value.actionAlarmNotificationDismiss);
    }
}
