package com.garlano.mytunerlib.database.sequence;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.backend.StreamMetadata;

/**
 * Inserts a sequence row; a row whose key already stands is replaced.
 */
public final class SequenceSingleInsertAdapter extends EntityInsertionAdapter<StreamMetadata> {
    public final SequenceDaoImpl dao;

    public SequenceSingleInsertAdapter(SequenceDaoImpl dao, TunesDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `sequence` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_program_reminder`,`identify`,`inserted`,`integrity`,`production`,`retail`,`yesterday`,`add_event_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, StreamMetadata value) {
        StreamMetadataBinder.bindColumns(stmt, value);
    }
}
