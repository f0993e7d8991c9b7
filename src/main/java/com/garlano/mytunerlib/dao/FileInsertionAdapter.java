/*
 * Room insertion adapter that writes a FileEntity into the file table with INSERT OR REPLACE. Room
 * takes the SQL from createQuery and calls bind once per entity, so bind fills all 13 placeholders
 * in the order of the column list. Each bind index must match its column one for one, or values
 * land in the wrong columns.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.core.FileEntity;

public final class FileInsertionAdapter extends EntityInsertionAdapter {
    public FileInsertionAdapter(TunesDatabase tunesDatabase) {
        super(tunesDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Any object that is not a FileEntity throws ClassCastException here.
        FileEntity fileEntity = (FileEntity) obj;
        supportSQLiteStatement.bindLong(1, fileEntity.id);
        supportSQLiteStatement.bindLong(2, fileEntity.addFavorite);
        supportSQLiteStatement.bindLong(3, fileEntity.alarm);
        // clicked and device are bound as REAL values.
        supportSQLiteStatement.bindDouble(4, fileEntity.clicked);
        supportSQLiteStatement.bindDouble(5, fileEntity.device);
        // Each nullable field is checked first, so a missing value is stored as SQL NULL.
        String str = fileEntity.dismiss;
        if (str == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str);
        }
        Double d = fileEntity.edit;
        if (d == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindDouble(7, d.doubleValue());
        }
        // Float fields are widened to double for bindDouble, so 0.1f is stored as
        // 0.10000000149011612.
        Float f = fileEntity.enabled;
        if (f == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindDouble(8, f.floatValue());
        }
        Float f2 = fileEntity.format;
        if (f2 == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindDouble(9, f2.floatValue());
        }
        Float f3 = fileEntity.history;
        if (f3 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindDouble(10, f3.floatValue());
        }
        Float f4 = fileEntity.image;
        if (f4 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindDouble(11, f4.floatValue());
        }
        // The boolean is stored as the integer 1 or 0.
        supportSQLiteStatement.bindLong(12, fileEntity.hardwareModel ? 1L : 0L);
        String str2 = fileEntity.addProgramReminder;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str2);
        }
    }

    @Override
    public final String createQuery() {
        // nullif turns a bound id of 0 into NULL, so id 5 is stored as 5 while id 0 stores NULL in
        // the key column; OR REPLACE first deletes any existing row that conflicts on a unique
        // key, then inserts.
        return "INSERT OR REPLACE INTO `file` (`action_alarm_notification_dismiss`,`add_favorite`,`alarm`,`clicked`,`device`,`dismiss`,`edit`,`enabled`,`format`,`history`,`image`,`hardware_model`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
