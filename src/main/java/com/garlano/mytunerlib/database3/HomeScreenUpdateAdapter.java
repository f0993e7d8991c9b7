/*
 * Binds one TrackSource entity to an UPDATE of the home_screen row whose
 * action_alarm_notification_dismiss column equals the entity's key. Slots 1 to 8 set every column
 * from the entity, and slot 9 feeds the WHERE clause, so adding a column means moving the key
 * binding to the new last slot. OR ABORT makes a constraint failure undo this statement's changes
 * and raise an error.
 */
package com.garlano.mytunerlib.database3;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.data.query.filter.TrackSource;

public final class HomeScreenUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final HomeScreenDao_Impl dao;

    public HomeScreenUpdateAdapter(HomeScreenDao_Impl homeScreenDao_Impl, TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
        this.dao = homeScreenDao_Impl;
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        TrackSource trackSource = (TrackSource) obj;
        // Unlike the insert adapters, the key is bound without nullif, so a key of 0 is written as
        // 0.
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
        supportSQLiteStatement.bindLong(7, trackSource.hardwareModel ? 1L : 0L);
        this.dao.converter.getClass();
        supportSQLiteStatement.bindLong(8, trackSource.imageRef.id);
        // The same key is bound again for the WHERE match. For a key of 7 the statement rewrites
        // only the row stored with 7, and it changes nothing if no such row exists.
        supportSQLiteStatement.bindLong(9, trackSource.key);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "UPDATE OR ABORT `home_screen` SET `action_alarm_notification_dismiss` = ?,`sans_serif_medium` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }
}
