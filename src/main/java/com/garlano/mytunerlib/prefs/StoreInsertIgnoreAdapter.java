/*
 * Room insertion adapter that writes a ScanBatch into store with INSERT OR IGNORE, so a row that
 * would violate a constraint is skipped and the existing row stays unchanged. bind fills the 13
 * placeholders in the column order of createQuery. Nullable strings and boxed numbers bind NULL
 * when null, and booleans bind as 1 or 0.
 */
package com.garlano.mytunerlib.prefs;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.db.store.entity.ScanBatch;

public final class StoreInsertIgnoreAdapter extends EntityInsertionAdapter {
    public StoreInsertIgnoreAdapter(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        ScanBatch scanBatch = (ScanBatch) obj;
        // The query wraps this placeholder in nullif(?, 0), so an actionAlarmDismiss of 0 stores
        // NULL while 5 is stored as 5.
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
            // The Integer is widened to long because integers bind only through bindLong.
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
    }

    @Override
    public final String createQuery() {
        // Placeholder positions must stay aligned with the index numbers in bind; adding or
        // reordering a column means changing both.
        return "INSERT OR IGNORE INTO `store` (`action_alarm_notification_dismiss`,`add_event_reminder`,`bundle`,`delete`,`details`,`dividers`,`item`,`searched`,`external`,`headline`,`started`,`hardware_model`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
