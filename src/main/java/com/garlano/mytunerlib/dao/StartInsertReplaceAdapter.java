/*
 * Inserts rows into the start table, replacing any existing row they clash with: Room's
 * EntityInsertionAdapter compiles the SQL from createQuery, calls bind for each entity handed to
 * it, then executes the insert.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.model.local.entity.Identifiable;

public final class StartInsertReplaceAdapter extends EntityInsertionAdapter {
    public StartInsertReplaceAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        Identifiable startEntity = (Identifiable) entity;
        // Binding matches the ignore adapter's: positions follow createQuery's column list, and an
        // id of 0 becomes NULL through nullif.
        statement.bindLong(1, startEntity.id);
        statement.bindLong(2, startEntity.blurred);
        statement.bindLong(3, startEntity.addEventReminder);
        statement.bindLong(4, startEntity.episode ? 1 : 0);
        String addProgramReminder = startEntity.addProgramReminder;
        if (addProgramReminder == null) statement.bindNull(5);
        else statement.bindString(5, addProgramReminder);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE deletes the clashing row and then inserts this one, so the new values take
        // its place.
        return "INSERT OR REPLACE INTO `start` (`action_alarm_notification_dismiss`,`blurred`,`add_event_reminder`,`episode`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?)";
    }
}
