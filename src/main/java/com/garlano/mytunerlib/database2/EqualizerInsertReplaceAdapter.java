/*
 * Writes EqualizerEntity rows into the equalizer table with INSERT OR REPLACE. A row that clashes
 * with an existing row on a unique constraint deletes that row first, so the new values win. The
 * statement, its column order and its binding rules match the ignore variant; only the conflict
 * keyword differs.
 */
package com.garlano.mytunerlib.database2;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.db.entities.EqualizerEntity;

public final class EqualizerInsertReplaceAdapter extends EntityInsertionAdapter<EqualizerEntity> {
    public final EqualizerDaoImpl dao;

    /**
     * The database given here compiles and caches the statement. The dao reference is kept but is
     * not read in this class.
     */
    public EqualizerInsertReplaceAdapter(final EqualizerDaoImpl dao, final TunesDatabase_Impl equalizerDaoImpl) {
        super(equalizerDaoImpl);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // A bound 0 in the first column becomes NULL through nullif. For example,
        // actionAlarmNotificationDismiss 0 inserts NULL in that column, while 5 inserts 5, and a
        // clash on a unique constraint replaces the old row.
        return "INSERT OR REPLACE INTO `equalizer` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_program_reminder`,`artwork`,`ignore`,`add_event_reminder`,`hardware_model`,`image_id`,`share`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement stmt, final EqualizerEntity value) {
        stmt.bindLong(1, (long) value.actionAlarmNotificationDismiss);
        // Each nullable String column gets an explicit bindNull, because bindString cannot take a
        // null value.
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

        // addEventReminder is the same column that the prune statements compare against their
        // bound cutoff.
        stmt.bindLong(7, (long) value.addEventReminder);
        stmt.bindLong(8, value.hardwareModel ? 1L : 0L);
        // imageId is dereferenced for its id, so a null imageId fails the whole insert with a
        // NullPointerException.
        stmt.bindLong(9, (long) value.imageId.id);
        if (value.share == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.share);
        }
    }
}
