/*
 * Binds one TrackSource entity to an INSERT OR IGNORE into the home_screen table, which Room runs
 * through a shared, reusable statement. Room compiles the SQL from createQuery once and then calls
 * bind for each entity, so the eight bind indexes must follow the column order in that SQL. If a
 * row would break a unique or primary key constraint, SQLite skips it and leaves the stored row
 * untouched.
 */
package com.garlano.mytunerlib.database3;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.data.query.filter.TrackSource;

public final class HomeScreenInsertOrIgnoreAdapter extends EntityInsertionAdapter {
    public final HomeScreenDao_Impl dao;

    public HomeScreenInsertOrIgnoreAdapter(HomeScreenDao_Impl homeScreenDao_Impl, TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
        this.dao = homeScreenDao_Impl;
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        TrackSource trackSource = (TrackSource) obj;
        // The first placeholder is wrapped in nullif(?, 0), so a key of 0 is written as NULL
        // instead of 0.
        supportSQLiteStatement.bindLong(1, trackSource.key);
        supportSQLiteStatement.bindLong(2, trackSource.sansSerifMedium);
        String str = trackSource.filterSelectedOrigin;
        if (str == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str);
        }
        supportSQLiteStatement.bindLong(4, trackSource.genreId);
        supportSQLiteStatement.bindLong(5, trackSource.addEventReminder);
        String str2 = trackSource.addProgramReminder;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str2);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        supportSQLiteStatement.bindLong(7, trackSource.hardwareModel ? 1L : 0L);
        this.dao.converter.getClass();
        supportSQLiteStatement.bindLong(8, trackSource.imageRef.id);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `home_screen` (`action_alarm_notification_dismiss`,`sans_serif_medium`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }
}
