/*
 * Inserts TrafficEntity rows into the traffic table with INSERT OR IGNORE, so a row that breaks a
 * constraint is dropped silently. Room prepares createQuery once and calls bind for each entity,
 * filling seven placeholders in column order.
 */
package com.garlano.mytunerlib.database2;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity;

public final class TrafficInsertIgnoreAdapter extends EntityInsertionAdapter<TrafficEntity> {
    public final TrafficDao dao;

    public TrafficInsertIgnoreAdapter(final TrafficDao dao, final TunesDatabase_Impl trafficDao) {
        super(trafficDao);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores NULL when the first bound value is 0. For example,
        // actionAlarmNotificationDismiss 0 becomes NULL, while 9 stays 9.
        return "INSERT OR IGNORE INTO `traffic` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement stmt, final TrafficEntity value) {
        // Bind indexes follow the column list above. Note that add_event_reminder comes fourth
        // here, unlike the equalizer layout.
        stmt.bindLong(1, (long) value.actionAlarmNotificationDismiss);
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

        // true is bound as 1 and false as 0, which the traffic prune statement tests with
        // hardware_model = 1.
        stmt.bindLong(6, value.hardwareModel ? 1L : 0L);
        // imageId must be non-null, since only its id is read and bound.
        stmt.bindLong(7, (long) value.imageId.id);
    }
}
