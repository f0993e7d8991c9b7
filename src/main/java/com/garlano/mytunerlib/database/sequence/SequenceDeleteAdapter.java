package com.garlano.mytunerlib.database.sequence;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.backend.StreamMetadata;

/**
 * Deletes the sequence row whose key is the entity's; its other fields are not read.
 */
public final class SequenceDeleteAdapter extends EntityDeletionOrUpdateAdapter<StreamMetadata> {
    public SequenceDeleteAdapter(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `sequence` WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, StreamMetadata value) {
        stmt.bindLong(1, value.getId());
    }
}
