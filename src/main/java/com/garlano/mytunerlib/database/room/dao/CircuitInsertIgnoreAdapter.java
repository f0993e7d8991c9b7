/*
 * Room insertion adapter that writes a CircuitEntity as one circuit row using INSERT OR IGNORE.
 * Room compiles createQuery once, and bind fills its seven parameters from the entity before each
 * run. A row that breaks a constraint, such as a duplicate key, is skipped and not reported as an
 * error.
 */
package com.garlano.mytunerlib.database.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.data.CircuitEntity;
import com.garlano.mytunerlib.core.data.query.filter.CircuitState;
import com.garlano.mytunerlib.suppress.EmptyHolder;

public final class CircuitInsertIgnoreAdapter extends EntityInsertionAdapter {
    /**
     * Kept only so that bind can reach the DAO's converter.
     */
    public final CircuitDaoImpl dao;

    public CircuitInsertIgnoreAdapter(CircuitDaoImpl circuitDao_Impl, TunesDatabase_Impl database) {
        super(database);
        this.dao = circuitDao_Impl;
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        CircuitEntity circuitEntity = (CircuitEntity) obj;
        // The binding order must match the column list in createQuery: id, problem, eventReminder,
        // state, teamName, stopped, programReminder.
        supportSQLiteStatement.bindLong(1, circuitEntity.id);
        supportSQLiteStatement.bindLong(2, circuitEntity.problem);
        supportSQLiteStatement.bindLong(3, circuitEntity.eventReminder);
        EmptyHolder emptyHolder = this.dao.converter;
        CircuitState circuitState = circuitEntity.state;
        emptyHolder.getClass();
        // The state is stored in the computed column as its value field.
        supportSQLiteStatement.bindLong(4, circuitState.value);
        String str = circuitEntity.teamName;
        // Null strings go through bindNull so that the column stores SQL NULL.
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
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is 0 does not insert the
        // literal key 0.
        return "INSERT OR IGNORE INTO `circuit` (`action_alarm_notification_dismiss`,`problem`,`add_event_reminder`,`computed`,`team_name`,`stopped`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }
}
