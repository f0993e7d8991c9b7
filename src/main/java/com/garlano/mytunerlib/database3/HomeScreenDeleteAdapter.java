/*
 * Room adapter that deletes a home_screen row matched on its key column. The entity's key is bound
 * as the statement's only parameter.
 */
package com.garlano.mytunerlib.database3;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.data.query.filter.TrackSource;

public final class HomeScreenDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public HomeScreenDeleteAdapter(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The entity must be a TrackSource, or the cast throws. Only key is read, so the other
        // fields never affect which row is removed.
        supportSQLiteStatement.bindLong(1, ((TrackSource) obj).key);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM `home_screen` WHERE `action_alarm_notification_dismiss` = ?";
    }
}
