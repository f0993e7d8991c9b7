package com.garlano.mytunerlib.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.keys2.CountryRecord;

/**
 * Deletes the countries row whose key is the record's (Room builds the deletion adapter before the
 * update adapter).
 */
public final class CountryUpdateAdapter extends EntityDeletionOrUpdateAdapter<CountryRecord> {
    public CountryUpdateAdapter(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `countries` WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, CountryRecord value) {
        stmt.bindLong(1, value.id);
    }
}
