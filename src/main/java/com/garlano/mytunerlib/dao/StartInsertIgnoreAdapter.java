/*
 * Inserts rows into the start table, skipping any that clash with an existing row: Room's
 * EntityInsertionAdapter compiles the SQL from createQuery, calls bind for each entity handed to
 * it, then executes the insert.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.model.local.entity.Identifiable;

public final class StartInsertIgnoreAdapter extends EntityInsertionAdapter {
    public StartInsertIgnoreAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        Identifiable startEntity = (Identifiable) entity;
        // Bind positions 1 to 5 must follow the column order in createQuery; the id passes through
        // nullif, so an id of 0 is stored as NULL rather than 0.
        statement.bindLong(1, startEntity.id);
        statement.bindLong(2, startEntity.blurred);
        statement.bindLong(3, startEntity.addEventReminder);
        // The boolean episode is stored as 1 for true and 0 for false.
        statement.bindLong(4, startEntity.episode ? 1 : 0);
        String addProgramReminder = startEntity.addProgramReminder;
        if (addProgramReminder == null) statement.bindNull(5);
        else statement.bindString(5, addProgramReminder);
    }

    @Override
    public final String createQuery() {
        // OR IGNORE makes a constraint clash skip the row without an error; Android's
        // executeInsert then reports -1 instead of a row id.
        return "INSERT OR IGNORE INTO `start` (`action_alarm_notification_dismiss`,`blurred`,`add_event_reminder`,`episode`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?)";
    }
}
