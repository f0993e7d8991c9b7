/*
 * Writes EqualizerEntity rows into the equalizer table with INSERT OR IGNORE. When an insert would
 * break a table constraint, SQLite skips that row and keeps the existing one, instead of failing
 * the batch. Room calls createQuery to prepare the statement and bind once for each entity,
 * filling the ten placeholders in column order.
 */
package com.garlano.mytunerlib.database2;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.db.entities.EqualizerEntity;

public final class EqualizerInsertIgnoreAdapter extends EntityInsertionAdapter<EqualizerEntity> {
    public final EqualizerDaoImpl dao;

    /**
     * The second argument is the database that the prepared statement is compiled against. The dao
     * is only stored.
     */
    public EqualizerInsertIgnoreAdapter(final EqualizerDaoImpl dao, final TunesDatabase_Impl equalizerDaoImpl) {
        super(equalizerDaoImpl);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns a bound 0 in the first column into NULL, while any other value passes
        // through. For example, actionAlarmNotificationDismiss 0 is stored as NULL and 12 is
        // stored as 12.
        return "INSERT OR IGNORE INTO `equalizer` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_program_reminder`,`artwork`,`ignore`,`add_event_reminder`,`hardware_model`,`image_id`,`share`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement stmt, final EqualizerEntity value) {
        // Placeholder indexes must follow the column list in createQuery. Reordering either one
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, (long) value.actionAlarmNotificationDismiss);
        if (value.filterSelectedOrigin == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.filterSelectedOrigin);
        }

        stmt.bindLong(3, (long) value.genreId);
        if (value.addProgramReminder == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.addProgramReminder);
        }

        if (value.artwork == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.artwork);
        }

        if (value.ignore == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.ignore);
        }

        stmt.bindLong(7, (long) value.addEventReminder);
        // The boolean is stored as an integer, 1 for true and 0 for false, which is the form the
        // prune statements test with hardware_model = 1.
        stmt.bindLong(8, value.hardwareModel ? 1L : 0L);
        // Only the id of imageId is stored, so imageId must not be null here or bind throws a
        // NullPointerException.
        stmt.bindLong(9, (long) value.imageId.id);
        if (value.share == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.share);
        }
    }
}
