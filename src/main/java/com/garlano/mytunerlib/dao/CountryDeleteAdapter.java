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
        stmt.bindLong(1, value.id);
        if (value.customRadios == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.customRadios);
        }
        if (value.artistDisplayName == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.artistDisplayName);
        }
        if (value.extraCalendarId == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.extraCalendarId);
        }
        if (value.errorDescription == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.errorDescription);
        }
        if (value.alarmStart == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.alarmStart);
        }
        if (value.artistArtwork == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.artistArtwork);
        }
        if (value.teamName == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.teamName);
        }
        stmt.bindLong(9, value.artistName);
        if (value.countryPreferences == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.countryPreferences);
        }
        stmt.bindLong(11, value.countryStation ? 1L : 0L);
        stmt.bindLong(12, value.countryType ? 1L : 0L);
        stmt.bindLong(13, value.addEventReminder);
        if (value.addProgramReminder == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, value.addProgramReminder);
        }
        if (value.rateYes == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, value.rateYes);
        }
        stmt.bindLong(16, value.id);
    }
}
