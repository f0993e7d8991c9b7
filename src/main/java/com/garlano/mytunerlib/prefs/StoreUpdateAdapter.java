/*
 * Room adapter that rewrites all 13 columns of the store row whose
 * action_alarm_notification_dismiss equals the entity's actionAlarmDismiss. UPDATE OR ABORT stops
 * the statement on a constraint violation and undoes its changes. If no row matches, nothing
 * changes.
 */
package com.garlano.mytunerlib.prefs;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.db.store.entity.ScanBatch;

public final class StoreUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public StoreUpdateAdapter(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        ScanBatch scanBatch = (ScanBatch) obj;
        // Unlike the insert adapters there is no nullif here, so 0 is written as 0.
        supportSQLiteStatement.bindLong(1, scanBatch.actionAlarmDismiss);
        supportSQLiteStatement.bindLong(2, scanBatch.addEventReminder);
        String bundle = scanBatch.bundle;
        if (bundle == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, bundle);
        }
        String delete = scanBatch.delete;
        if (delete == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, delete);
        }
        Integer details = scanBatch.details;
        if (details == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindLong(5, (long) details.intValue());
        }
        String dividers = scanBatch.dividers;
        if (dividers == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, dividers);
        }
        Long item = scanBatch.item;
        if (item == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindLong(7, item.longValue());
        }
        supportSQLiteStatement.bindLong(8, scanBatch.searched);
        supportSQLiteStatement.bindLong(9, scanBatch.external);
        // true binds 1 and false binds 0; hardwareModel at position 12 is bound the same way.
        supportSQLiteStatement.bindLong(10, scanBatch.headline ? 1 : 0);
        String started = scanBatch.started;
        if (started == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, started);
        }
        supportSQLiteStatement.bindLong(12, scanBatch.hardwareModel ? 1 : 0);
        String addProgramReminder = scanBatch.addProgramReminder;
        if (addProgramReminder == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, addProgramReminder);
        }
        // Position 14 is the WHERE placeholder; the same value also goes into position 1, so the
        // matched row keeps its key.
        supportSQLiteStatement.bindLong(14, scanBatch.actionAlarmDismiss);
    }

    @Override
    public final String createQuery() {
        // The 13 SET placeholders follow the column order of the insert adapters, and the
        // fourteenth belongs to WHERE.
        return "UPDATE OR ABORT `store` SET `action_alarm_notification_dismiss` = ?,`add_event_reminder` = ?,`bundle` = ?,`delete` = ?,`details` = ?,`dividers` = ?,`item` = ?,`searched` = ?,`external` = ?,`headline` = ?,`started` = ?,`hardware_model` = ?,`add_program_reminder` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }
}
