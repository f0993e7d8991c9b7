/*
 * Room update adapter that rewrites every column of the file row whose key matches a FileEntity
 * id, using UPDATE OR ABORT. bind fills the 13 SET placeholders in column order, then binds the id
 * again for the WHERE clause. The statement therefore has 14 parameters, and the id must stay at
 * index 14.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.core.FileEntity;

public final class FileUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public FileUpdateAdapter(TunesDatabase tunesDatabase) {
        super(tunesDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        FileEntity fileEntity = (FileEntity) obj;
        // Index 1 sets the key column to the id the row already has, so the key stays unchanged.
        supportSQLiteStatement.bindLong(1, fileEntity.id);
        supportSQLiteStatement.bindLong(2, fileEntity.addFavorite);
        supportSQLiteStatement.bindLong(3, fileEntity.alarm);
        supportSQLiteStatement.bindDouble(4, fileEntity.clicked);
        supportSQLiteStatement.bindDouble(5, fileEntity.device);
        // Each nullable field is checked, so a null value is written as SQL NULL and overwrites
        // the stored value.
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
        // Float fields are widened to double for binding.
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
        // The boolean is stored as 1 or 0.
        supportSQLiteStatement.bindLong(12, fileEntity.hardwareModel ? 1L : 0L);
        String str2 = fileEntity.addProgramReminder;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str2);
        }
        // The id again, for placeholder 14 in WHERE; when no row has this id, nothing is updated.
        supportSQLiteStatement.bindLong(14, fileEntity.id);
    }

    @Override
    public final String createQuery() {
        // OR ABORT: a constraint violation undoes this statement's changes and raises an error,
        // while earlier statements in the same transaction are kept.
        return "UPDATE OR ABORT `file` SET `action_alarm_notification_dismiss` = ?,`add_favorite` = ?,`alarm` = ?,`clicked` = ?,`device` = ?,`dismiss` = ?,`edit` = ?,`enabled` = ?,`format` = ?,`history` = ?,`image` = ?,`hardware_model` = ?,`add_program_reminder` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }
}
