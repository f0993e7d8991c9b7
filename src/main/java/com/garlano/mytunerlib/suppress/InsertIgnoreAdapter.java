/*
 * Inserts suppress rows for Room, skipping a row that breaks a constraint. bind fills eight
 * placeholders in createQuery's column order, using the DAO's converters for two values.
 */
package com.garlano.mytunerlib.suppress;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.domain.SuppressEntity;

public final class InsertIgnoreAdapter extends EntityInsertionAdapter<SuppressEntity> {
    /**
     * Shared DAO, used only for its enumConverter and sourceConverter.
     */
    public final SuppressDao dao;

    public InsertIgnoreAdapter(SuppressDao dao, TunesDatabase_Impl phoneWifi) {
        super(phoneWifi);
        this.dao = dao;
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, SuppressEntity audio) {
        // Placeholder 1 goes through nullif(?, 0), so an id of 0 is stored as NULL rather than 0.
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

        // SQLite has no boolean type, so the flag is written as 1 or 0.
        supportSQLiteStatement.bindLong(7, audio.getDefault() ? 1L : 0L);

        supportSQLiteStatement.bindLong(8, dao.sourceConverter.from(audio.getConfig()));
    }

    @Override
    public final String createQuery() {
        // OR IGNORE: a row that would break a constraint is skipped without an error.
        return "INSERT OR IGNORE INTO `suppress` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`breach_report`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }
}
