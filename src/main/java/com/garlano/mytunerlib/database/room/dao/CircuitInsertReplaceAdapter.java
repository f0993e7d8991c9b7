/*
 * Room insertion adapter that writes a CircuitEntity with INSERT OR REPLACE, so a new row wins
 * over an existing row that has the same key. bind fills the seven parameters from the entity in
 * the order of the column list in createQuery, and Room reuses the compiled statement between
 * executions.
 */
package com.garlano.mytunerlib.database.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.data.CircuitEntity;
import com.garlano.mytunerlib.core.data.query.filter.CircuitState;
import com.garlano.mytunerlib.suppress.EmptyHolder;

public final class CircuitInsertReplaceAdapter extends EntityInsertionAdapter {
    /**
     * Back-reference used during bind to reach the DAO's converter.
     */
    public final CircuitDaoImpl dao;

    public CircuitInsertReplaceAdapter(CircuitDaoImpl circuitDao_Impl, TunesDatabase_Impl database) {
        super(database);
        this.dao = circuitDao_Impl;
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        CircuitEntity circuitEntity = (CircuitEntity) obj;
        // Parameters 1 to 7 follow the column order in createQuery, and changing one side without
        // the other would put values in the wrong columns.
        supportSQLiteStatement.bindLong(1, circuitEntity.id);
        supportSQLiteStatement.bindLong(2, circuitEntity.problem);
        supportSQLiteStatement.bindLong(3, circuitEntity.eventReminder);
        EmptyHolder emptyHolder = this.dao.converter;
        CircuitState circuitState = circuitEntity.state;
        emptyHolder.getClass();
        // computed receives the state's value field.
        supportSQLiteStatement.bindLong(4, circuitState.value);
        String str = circuitEntity.teamName;
        // Each nullable text field is bound as SQL NULL when the field is null.
        if (str == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str);
        }
        String str2 = circuitEntity.stopped;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str2);
        }
        String str3 = circuitEntity.programReminder;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, str3);
        }
    }

    @Override // androidx.room.EntityInsertionAdapter, androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // OR REPLACE deletes any row that conflicts on a unique key before inserting, so an
        // existing id is overwritten in full, and nullif still makes an id of 0 NULL.
        return "INSERT OR REPLACE INTO `circuit` (`action_alarm_notification_dismiss`,`problem`,`add_event_reminder`,`computed`,`team_name`,`stopped`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }
}
