/*
 * Inserts suppress rows for Room, replacing rows they conflict with. bind fills eight placeholders
 * in createQuery's column order, converting name and config through the DAO.
 */
package com.garlano.mytunerlib.suppress;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.domain.SuppressEntity;

public final class InsertReplaceAdapter extends EntityInsertionAdapter<SuppressEntity> {
    /**
     * Source of enumConverter and sourceConverter; the adapter reads nothing else from it.
     */
    public final SuppressDao dao;

    public InsertReplaceAdapter(SuppressDao dao, TunesDatabase_Impl phoneWifi) {
        super(phoneWifi);
        this.dao = dao;
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, SuppressEntity recent) {
        // nullif(?, 0) turns an id of 0 into NULL, so a fresh entity is not stored under key 0.
        supportSQLiteStatement.bindLong(1, recent.getId());

        if (recent.getType() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, recent.getType());
        }

        supportSQLiteStatement.bindLong(3, recent.getTimestamp());

        supportSQLiteStatement.bindLong(4, dao.enumConverter.from(recent.getName()));

        supportSQLiteStatement.bindLong(5, recent.getLastUpdated());

        // A null token becomes SQL NULL; bindString is only used for a real string.
        if (recent.getToken() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, recent.getToken());
        }

        supportSQLiteStatement.bindLong(7, recent.getDefault() ? 1L : 0L);

        supportSQLiteStatement.bindLong(8, dao.sourceConverter.from(recent.getConfig()));
    }

    @Override
    public final String createQuery() {
        // OR REPLACE deletes the row holding a conflicting unique value, then inserts this one.
        return "INSERT OR REPLACE INTO `suppress` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`breach_report`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }
}
