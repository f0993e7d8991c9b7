/*
 * Turns one FileEntity into the bound values of an INSERT OR IGNORE into the file table. A row
 * that breaks a key or uniqueness constraint is skipped instead of raising an error. bind fills
 * the parameters in the same order as the column list in createQuery, and writes SQL NULL for each
 * nullable field that is null.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.core.FileEntity;

public final class FileInsertAdapter extends EntityInsertionAdapter {
    public FileInsertAdapter(TunesDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        FileEntity file = (FileEntity) entity;
        // Index 1 feeds nullif(?, 0), so an id of 0 is written as NULL rather than 0.
        statement.bindLong(1, file.id);
        statement.bindLong(2, file.addFavorite);
        statement.bindLong(3, file.alarm);
        statement.bindDouble(4, file.clicked);
        statement.bindDouble(5, file.device);
        
        String dismiss = file.dismiss;
        if (dismiss == null) statement.bindNull(6);
        else statement.bindString(6, dismiss);
        
        Double edit = file.edit;
        if (edit == null) statement.bindNull(7);
        else statement.bindDouble(7, edit);
        
        // Float values are widened to double for binding, since the statement has no float binder.
        Float enabled = file.enabled;
        if (enabled == null) statement.bindNull(8);
        else statement.bindDouble(8, enabled);
        
        Float format = file.format;
        if (format == null) statement.bindNull(9);
        else statement.bindDouble(9, format);
        
        Float history = file.history;
        if (history == null) statement.bindNull(10);
        else statement.bindDouble(10, history);
        
        Float image = file.image;
        if (image == null) statement.bindNull(11);
        else statement.bindDouble(11, image);
        
        // Stored as 1 or 0; FileDeleteOlderStatement removes only rows where this column is 1.
        statement.bindLong(12, file.hardwareModel ? 1 : 0);
        
        String addProgramReminder = file.addProgramReminder;
        if (addProgramReminder == null) statement.bindNull(13);
        else statement.bindString(13, addProgramReminder);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `file` (`action_alarm_notification_dismiss`,`add_favorite`,`alarm`,`clicked`,`device`,`dismiss`,`edit`,`enabled`,`format`,`history`,`image`,`hardware_model`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
