package com.garlano.mytunerlib.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.keys2.CountryRecord;

/**
 * Overwrites every column of the countries row whose key is the record's; the DAO's updateTrack runs
 * through it (Room builds the update adapter after the deletion adapter).
 */
public final class CountryDeleteAdapter extends EntityDeletionOrUpdateAdapter<CountryRecord> {
    public CountryDeleteAdapter(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `countries` SET `action_alarm_notification_dismiss` = ?,`custom_radios` = ?,`artist_display_name` = ?,`extra_calendar_id` = ?,`error_description` = ?,`alarm_start` = ?,`artist_artwork` = ?,`team_name` = ?,`artist_name` = ?,`country_preferences` = ?,`country_station` = ?,`country_type` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`rate_yes` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, CountryRecord value) {
        int next = CountryRecordBinder.bindColumns(stmt, value);
        stmt.bindLong(next, value.id);
    }
}
