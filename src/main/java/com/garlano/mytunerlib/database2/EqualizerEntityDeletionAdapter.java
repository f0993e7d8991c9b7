package com.garlano.mytunerlib.database2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.db.entities.EqualizerEntity;

/**
 * Deletes an equalizer row by its key only; the entity's other fields are not read.
 */
public final class EqualizerEntityDeletionAdapter extends EntityDeletionOrUpdateAdapter<EqualizerEntity> {
    public EqualizerEntityDeletionAdapter(final TunesDatabase_Impl db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `equalizer` WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(final SupportSQLiteStatement stmt, final EqualizerEntity value) {
        stmt.bindLong(1, value.actionAlarmNotificationDismiss);
    }
}
