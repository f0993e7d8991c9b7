/*
 * Room deletion adapter for FileEntity that deletes the file row whose key column,
 * action_alarm_notification_dismiss, matches the entity id.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.core.FileEntity;

public final class FileDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    public FileDeletionAdapter(TunesDatabase tunesDatabase) {
        super(tunesDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Only the id is bound, filling the single WHERE placeholder; no other field of the entity
        // affects which row is deleted.
        supportSQLiteStatement.bindLong(1, ((FileEntity) obj).id);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `file` WHERE `action_alarm_notification_dismiss` = ?";
    }
}
