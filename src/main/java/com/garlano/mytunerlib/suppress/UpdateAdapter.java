/*
 * Rewrites every column of an existing suppress row, finding the row by its key. bind fills the
 * eight SET placeholders in createQuery's column order, converting name and config through the
 * DAO, then repeats the id for the WHERE clause.
 */
package com.garlano.mytunerlib.suppress;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.domain.SuppressEntity;

public final class UpdateAdapter extends EntityDeletionOrUpdateAdapter<SuppressEntity> {
    /**
     * Holds the converters used for the name and config columns.
     */
    public final SuppressDao dao;

    public UpdateAdapter(SuppressDao dao, TunesDatabase_Impl phoneWifi) {
        super(phoneWifi);
        this.dao = dao;
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, SuppressEntity audio) {
        supportSQLiteStatement.bindLong(1, audio.getId());

        if (audio.getType() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, audio.getType());
        }

        supportSQLiteStatement.bindLong(3, audio.getTimestamp());

        supportSQLiteStatement.bindLong(4, dao.enumConverter.from(audio.getName()));

        supportSQLiteStatement.bindLong(5, audio.getLastUpdated());

        if (audio.getToken() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, audio.getToken());
        }

        supportSQLiteStatement.bindLong(7, audio.getDefault() ? 1L : 0L);

        supportSQLiteStatement.bindLong(8, dao.sourceConverter.from(audio.getConfig()));

        // Placeholder 9 is the WHERE key; the SET also writes the id back through placeholder 1,
        // so the key itself stays unchanged.
        supportSQLiteStatement.bindLong(9, audio.getId());
    }

    @Override
    public final String createQuery() {
        // OR ABORT: if a new value breaks a constraint, this statement's changes are undone and an
        // error is raised.
        return "UPDATE OR ABORT `suppress` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`breach_report` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }
}
