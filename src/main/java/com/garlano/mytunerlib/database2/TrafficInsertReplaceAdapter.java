/*
 * Inserts TrafficEntity rows into the traffic table with INSERT OR REPLACE, so a row that clashes
 * on a unique constraint removes the old row before the new one is written. Columns, order and
 * null handling match the ignore variant.
 */
package com.garlano.mytunerlib.database2;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity;

public final class TrafficInsertReplaceAdapter extends EntityInsertionAdapter<TrafficEntity> {
    public final TrafficDao dao;

    public TrafficInsertReplaceAdapter(final TrafficDao dao, final TunesDatabase_Impl trafficDao) {
        super(trafficDao);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // A first value of 0 is turned into NULL by nullif. For example,
        // actionAlarmNotificationDismiss 0 inserts NULL, while 4 inserts 4, and a clash replaces
        // the earlier row.
        return "INSERT OR REPLACE INTO `traffic` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement stmt, final TrafficEntity value) {
        stmt.bindLong(1, (long) value.actionAlarmNotificationDismiss);
        // Nullable strings need bindNull, because bindString does not accept null.
        if (value.filterSelectedOrigin == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.filterSelectedOrigin);
        }

        stmt.bindLong(3, (long) value.genreId);
        stmt.bindLong(4, value.addEventReminder);
        if (value.addProgramReminder == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.addProgramReminder);
        }

        // The boolean is bound as 1 or 0, which is the form the prune delete compares against.
        stmt.bindLong(6, value.hardwareModel ? 1L : 0L);
        // A null imageId makes bind throw a NullPointerException before the statement runs.
        stmt.bindLong(7, (long) value.imageId.id);
    }
}
