/*
 * Room update adapter that overwrites the five columns of the start row whose key matches an
 * Identifiable id; StartDaoImpl.updateTrack runs it inside a transaction.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.model.local.entity.Identifiable;

public final class StartUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public StartUpdateAdapter(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        Identifiable identifiable = (Identifiable) obj;
        // Placeholders 1 to 5 follow the SET order, and index 6 repeats the id for WHERE, so the
        // key is set to the value it already has.
        supportSQLiteStatement.bindLong(1, identifiable.id);
        supportSQLiteStatement.bindLong(2, identifiable.blurred);
        supportSQLiteStatement.bindLong(3, identifiable.addEventReminder);
        // episode is stored as 1 or 0, and reads treat any nonzero value as true.
        supportSQLiteStatement.bindLong(4, identifiable.episode ? 1L : 0L);
        String str = identifiable.addProgramReminder;
        // A null add_program_reminder is written as SQL NULL, overwriting any stored text.
        if (str == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str);
        }
        supportSQLiteStatement.bindLong(6, identifiable.id);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `start` SET `action_alarm_notification_dismiss` = ?,`blurred` = ?,`add_event_reminder` = ?,`episode` = ?,`add_program_reminder` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }
}
