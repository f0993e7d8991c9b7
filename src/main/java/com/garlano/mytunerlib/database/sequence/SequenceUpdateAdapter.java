package com.garlano.mytunerlib.database.sequence;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.backend.StreamMetadata;

/**
 * Overwrites every column of the sequence row whose key is the entity's.
 */
public final class SequenceUpdateAdapter extends EntityDeletionOrUpdateAdapter<StreamMetadata> {
    public final SequenceDaoImpl dao;

    public SequenceUpdateAdapter(SequenceDaoImpl dao, TunesDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `sequence` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_program_reminder` = ?,`identify` = ?,`inserted` = ?,`integrity` = ?,`production` = ?,`retail` = ?,`yesterday` = ?,`add_event_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, StreamMetadata value) {
        int next = StreamMetadataBinder.bindColumns(stmt, value);
        stmt.bindLong(next, value.getId());
    }
}
