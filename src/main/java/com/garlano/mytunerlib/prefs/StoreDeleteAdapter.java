/*
 * Room adapter that deletes the store row whose action_alarm_notification_dismiss equals the given
 * ScanBatch's actionAlarmDismiss, bound into the query's single placeholder.
 */
package com.garlano.mytunerlib.prefs;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.db.store.entity.ScanBatch;

public final class StoreDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public StoreDeleteAdapter(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Assumes the entity is a ScanBatch; any other object throws ClassCastException here.
        supportSQLiteStatement.bindLong(1, ((ScanBatch) obj).actionAlarmDismiss);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `store` WHERE `action_alarm_notification_dismiss` = ?";
    }
}
