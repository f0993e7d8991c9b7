package com.garlano.mytunerlib.database.sequence;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.backend.StreamMetadata;

/**
 * Inserts sequence rows; a row whose key already stands is kept and the insert skipped (Room then\nreports -1 as its id).
 */
public final class SequenceInsertAdapter extends EntityInsertionAdapter<StreamMetadata> {
    public final SequenceDaoImpl dao;

    public SequenceInsertAdapter(SequenceDaoImpl dao, TunesDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `sequence` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_program_reminder`,`identify`,`inserted`,`integrity`,`production`,`retail`,`yesterday`,`add_event_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, StreamMetadata value) {
        StreamMetadataBinder.bindColumns(stmt, value);
    }
}
