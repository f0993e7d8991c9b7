package com.garlano.mytunerlib.mapping;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.core.ScanRequest;

/**
 * Deletes the settings row whose key is the request's (Room builds the deletion adapter third).
 */
public final class SettingExtraInsertAdapter extends EntityDeletionOrUpdateAdapter<ScanRequest> {
    public SettingExtraInsertAdapter(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `settings` WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, ScanRequest value) {
        stmt.bindLong(1, value.id);
    }
}
