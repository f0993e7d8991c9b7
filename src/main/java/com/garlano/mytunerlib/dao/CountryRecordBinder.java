package com.garlano.mytunerlib.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import com.garlano.mytunerlib.keys2.CountryRecord;

/**
 * Binds a countries row for the countries table's insert and update adapters.
 */
final class CountryRecordBinder {
    private CountryRecordBinder() {
    }

    /** Binds every column of the row from index 1 on, in the table's column order; returns the next index. */
    static int bindColumns(SupportSQLiteStatement stmt, CountryRecord value) {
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
        return 16;
    }
}
