package com.garlano.mytunerlib.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.keys2.CountryRecord;

/**
 * Inserts a countries row; a row whose key already stands is replaced.
 */
public final class CountryInsertOrReplaceAdapter extends EntityInsertionAdapter<CountryRecord> {
    public CountryInsertOrReplaceAdapter(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `countries` (`action_alarm_notification_dismiss`,`custom_radios`,`artist_display_name`,`extra_calendar_id`,`error_description`,`alarm_start`,`artist_artwork`,`team_name`,`artist_name`,`country_preferences`,`country_station`,`country_type`,`add_event_reminder`,`add_program_reminder`,`rate_yes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, CountryRecord value) {
        CountryRecordBinder.bindColumns(stmt, value);
    }
}
