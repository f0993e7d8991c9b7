package com.garlano.mytunerlib.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.service.SessionRecord;

public final class TuneDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public TuneDeleteAdapter(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // startTime is the key that matches action_alarm_notification_dismiss.
        supportSQLiteStatement.bindLong(1, ((SessionRecord) obj).startTime);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `dub` WHERE `action_alarm_notification_dismiss` = ?";
    }
}
