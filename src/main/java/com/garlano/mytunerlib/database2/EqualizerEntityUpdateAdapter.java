package com.garlano.mytunerlib.database2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.db.entities.EqualizerEntity;

/**
 * Overwrites every column of the equalizer row whose key is the entity's; the columns are bound in
 * the order of the insert adapters.
 */
public final class EqualizerEntityUpdateAdapter extends EntityDeletionOrUpdateAdapter<EqualizerEntity> {
    public final EqualizerDaoImpl dao;

    public EqualizerEntityUpdateAdapter(final EqualizerDaoImpl dao, final TunesDatabase_Impl db) {
        super(db);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `equalizer` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_program_reminder` = ?,`artwork` = ?,`ignore` = ?,`add_event_reminder` = ?,`hardware_model` = ?,`image_id` = ?,`share` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(final SupportSQLiteStatement stmt, final EqualizerEntity value) {
        stmt.bindLong(1, value.actionAlarmNotificationDismiss);
        bindText(stmt, 2, value.filterSelectedOrigin);
        stmt.bindLong(3, value.genreId);
        bindText(stmt, 4, value.addProgramReminder);
        bindText(stmt, 5, value.artwork);
        bindText(stmt, 6, value.ignore);
        stmt.bindLong(7, value.addEventReminder);
        stmt.bindLong(8, value.hardwareModel ? 1L : 0L);
        stmt.bindLong(9, dao.converters.from(value.imageId));
        bindText(stmt, 10, value.share);
        stmt.bindLong(11, value.actionAlarmNotificationDismiss);
    }

    private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
        if (text == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, text);
        }
    }
}
