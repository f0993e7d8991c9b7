/*
 * Room update adapter that rewrites every column of the circuit row whose key equals the entity's
 * id. bind fills eight parameters: the seven column values in createQuery order, then the id again
 * for the WHERE clause, so the key is set to its own value and does not move. UPDATE OR ABORT
 * makes a constraint violation stop the statement and raise an error. When no row matches, nothing
 * changes and the count is 0.
 */
package com.garlano.mytunerlib.database.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.data.CircuitEntity;
import com.garlano.mytunerlib.core.data.query.filter.CircuitState;
import com.garlano.mytunerlib.suppress.EmptyHolder;

public final class CircuitUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Used only so that bind can reach the DAO's converter.
     */
    public final CircuitDaoImpl dao;

    public CircuitUpdateAdapter(CircuitDaoImpl circuitDao_Impl, TunesDatabase_Impl database) {
        super(database);
        this.dao = circuitDao_Impl;
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        CircuitEntity circuitEntity = (CircuitEntity) obj;
        supportSQLiteStatement.bindLong(1, circuitEntity.id);
        supportSQLiteStatement.bindLong(2, circuitEntity.problem);
        supportSQLiteStatement.bindLong(3, circuitEntity.eventReminder);
        EmptyHolder emptyHolder = this.dao.converter;
        CircuitState circuitState = circuitEntity.state;
        emptyHolder.getClass();
        // computed receives the state's value field, the same way the insert adapters write it.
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
        // Parameter 8 is the WHERE key, which repeats parameter 1, the id.
        supportSQLiteStatement.bindLong(8, circuitEntity.id);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "UPDATE OR ABORT `circuit` SET `action_alarm_notification_dismiss` = ?,`problem` = ?,`add_event_reminder` = ?,`computed` = ?,`team_name` = ?,`stopped` = ?,`add_program_reminder` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }
}
