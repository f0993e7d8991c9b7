/*
 * Deletes suppress rows by key; Room prepares the statement from createQuery and runs bind per
 * entity.
 */
package com.garlano.mytunerlib.suppress;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.domain.SuppressEntity;

public final class DeleteAdapter extends EntityDeletionOrUpdateAdapter<SuppressEntity> {
    public DeleteAdapter(TunesDatabase_Impl phoneWifi) {
        super(phoneWifi);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, SuppressEntity audio) {
        // Only the id fills the lone placeholder, so the other entity fields play no part in which
        // row goes.
        supportSQLiteStatement.bindLong(1, audio.getId());
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `suppress` WHERE `action_alarm_notification_dismiss` = ?";
    }
}
