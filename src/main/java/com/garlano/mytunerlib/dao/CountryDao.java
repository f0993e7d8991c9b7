/*
 * Gives Room-based access to the countries table. Reads run a SELECT through a pooled
 * RoomSQLiteQuery and turn each cursor row into a CountryRecord. Writes go through the insert,
 * replace and delete adapters or the shared deleteStatement built in the constructor. Every write
 * method first calls database.assertNotSuspendingTransaction, then begins a transaction, marks it
 * successful only after the work returns, and ends it in a finally block, so an exception rolls
 * the change back. Several other methods just wrap another method of this class, or of the
 * superclass, in such a transaction and return its result.
 */
package com.garlano.mytunerlib.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.keys2.CountryRecord;
import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.parsing.LongListParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

public final class CountryDao extends BaseStationProvider {
    public final LongListParser helper = LongListParser.INSTANCE;
    /**
     * The database every query and transaction in this class runs on; the adapters are built on
     * the same instance.
     */
    public final RoomDatabase database;
    public final CountryInsertAdapter insertAdapter;
    public final CountryInsertOrReplaceAdapter replaceAdapter;
    public final CountryDeleteAdapter deleteAdapter;
    /**
     * A reusable compiled statement that countTracks acquires per call and must release
     * afterwards, so that later calls can get it again.
     */
    public final CountryDeleteByIdQuery deleteStatement;

    public CountryDao(TunesDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new CountryInsertAdapter(database);
        this.replaceAdapter = new CountryInsertOrReplaceAdapter(database);
        new CountryUpdateAdapter(database);
        this.deleteAdapter = new CountryDeleteAdapter(database);
        new CountryClearQuery(database);
        new CountryUpdateQuery(database);
        this.deleteStatement = new CountryDeleteByIdQuery(database);
        new CountryPreferenceQuery(database);
        new CountryUpdateStatement(database);
    }

    @Override
    public final List getRecentTracks(int limit) {
        // The query has no ORDER BY, so rows come back in whatever order SQLite yields them; in
        // SQLite a negative limit means no limit at all.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM countries LIMIT ?", 1);
        query.bindLong(1, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is absent, so these names must match the
            // countries table.
            int col1 = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int col2 = CursorUtil.getColumnIndexOrThrow(cursor, "custom_radios");
            int col3 = CursorUtil.getColumnIndexOrThrow(cursor, "artist_display_name");
            int col4 = CursorUtil.getColumnIndexOrThrow(cursor, "extra_calendar_id");
            int col5 = CursorUtil.getColumnIndexOrThrow(cursor, "error_description");
            int col6 = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_start");
            int col7 = CursorUtil.getColumnIndexOrThrow(cursor, "artist_artwork");
            int col8 = CursorUtil.getColumnIndexOrThrow(cursor, "team_name");
            int col9 = CursorUtil.getColumnIndexOrThrow(cursor, "artist_name");
            int col10 = CursorUtil.getColumnIndexOrThrow(cursor, "country_preferences");
            int col11 = CursorUtil.getColumnIndexOrThrow(cursor, "country_station");
            int col12 = CursorUtil.getColumnIndexOrThrow(cursor, "country_type");
            int col13 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int col14 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int col15 = CursorUtil.getColumnIndexOrThrow(cursor, "rate_yes");
            // Sized to the cursor's row count so the list need not grow; an empty table yields an
            // empty list, never null.
            ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Text columns become null when the stored value is NULL, artist_name is read as
                // an int, and country_station and country_type become true for any nonzero value,
                // e.g. 2 maps to true and 0 to false; argument order must match CountryRecord's
                // constructor.
                list.add(new CountryRecord(
                    cursor.getLong(col1),
                    cursor.isNull(col2) ? null : cursor.getString(col2),
                    cursor.isNull(col3) ? null : cursor.getString(col3),
                    cursor.isNull(col4) ? null : cursor.getString(col4),
                    cursor.isNull(col5) ? null : cursor.getString(col5),
                    cursor.isNull(col6) ? null : cursor.getString(col6),
                    cursor.isNull(col7) ? null : cursor.getString(col7),
                    cursor.isNull(col8) ? null : cursor.getString(col8),
                    cursor.getInt(col9),
                    cursor.isNull(col10) ? null : cursor.getString(col10),
                    cursor.getInt(col11) != 0,
                    cursor.getInt(col12) != 0,
                    cursor.getLong(col13),
                    cursor.isNull(col14) ? null : cursor.getString(col14),
                    cursor.isNull(col15) ? null : cursor.getString(col15)
                ));
            }
            // The finally below closes the cursor and hands the query back to Room's pool even
            // when mapping throws, so neither is leaked.
            return list;
        } finally { cursor.close(); query.release(); }
    }

    /**
     * Runs the shared deleteStatement with id bound to its first parameter and returns the row
     * count reported by executeUpdateDelete, e.g. 0 when nothing matched.
     */
    @Override
    public final int countTracks(long id) {
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement; the release in the finally hands it
        // back, so it must run even if the update throws.
        SupportSQLiteStatement stmt = deleteStatement.acquire();
        stmt.bindLong(1, id);
        database.beginTransaction();
        int res;
        try {
            res = stmt.executeUpdateDelete();
            // endTransaction commits only a transaction marked successful; if executeUpdateDelete
            // throws, this line is skipped and the change is rolled back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(stmt);
        }
        return res;
    }

    @Override
    public final int removeTrack(long id) {
        return 0;
    }

    /**
     * Inserts every record in list through insertAdapter inside one transaction, so if any insert
     * throws none of them are kept; the result is the id list the adapter reports.
     */
    @Override
    public final List getTracksByIds(List list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            List ids = insertAdapter.insertAndReturnIdsList(list);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int updateTracks(ArrayList list) {
        return 0;
    }

    /**
     * Looks up a row by its action_alarm_notification_dismiss value; IN with a single placeholder
     * matches just as = would. Returns null when no row matches, and if several match only the
     * first the cursor yields is mapped.
     */
    @Override
    public final ContentTimer getTrackById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM countries WHERE action_alarm_notification_dismiss IN (?)", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            int col1 = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int col2 = CursorUtil.getColumnIndexOrThrow(cursor, "custom_radios");
            int col3 = CursorUtil.getColumnIndexOrThrow(cursor, "artist_display_name");
            int col4 = CursorUtil.getColumnIndexOrThrow(cursor, "extra_calendar_id");
            int col5 = CursorUtil.getColumnIndexOrThrow(cursor, "error_description");
            int col6 = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_start");
            int col7 = CursorUtil.getColumnIndexOrThrow(cursor, "artist_artwork");
            int col8 = CursorUtil.getColumnIndexOrThrow(cursor, "team_name");
            int col9 = CursorUtil.getColumnIndexOrThrow(cursor, "artist_name");
            int col10 = CursorUtil.getColumnIndexOrThrow(cursor, "country_preferences");
            int col11 = CursorUtil.getColumnIndexOrThrow(cursor, "country_station");
            int col12 = CursorUtil.getColumnIndexOrThrow(cursor, "country_type");
            int col13 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int col14 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int col15 = CursorUtil.getColumnIndexOrThrow(cursor, "rate_yes");
            CountryRecord record = null;
            if (cursor.moveToFirst()) {
                // Same column-to-field mapping as getRecentTracks and getTrackByRemoteId; all
                // three must change together with CountryRecord's constructor.
                record = new CountryRecord(
                    cursor.getLong(col1),
                    cursor.isNull(col2) ? null : cursor.getString(col2),
                    cursor.isNull(col3) ? null : cursor.getString(col3),
                    cursor.isNull(col4) ? null : cursor.getString(col4),
                    cursor.isNull(col5) ? null : cursor.getString(col5),
                    cursor.isNull(col6) ? null : cursor.getString(col6),
                    cursor.isNull(col7) ? null : cursor.getString(col7),
                    cursor.isNull(col8) ? null : cursor.getString(col8),
                    cursor.getInt(col9),
                    cursor.isNull(col10) ? null : cursor.getString(col10),
                    cursor.getInt(col11) != 0,
                    cursor.getInt(col12) != 0,
                    cursor.getLong(col13),
                    cursor.isNull(col14) ? null : cursor.getString(col14),
                    cursor.isNull(col15) ? null : cursor.getString(col15)
                );
            }
            return record;
        } finally { cursor.close(); query.release(); }
    }

    /**
     * Deletes every row whose action_alarm_notification_dismiss is in list and returns the count
     * removed. The SQL is built per call with one placeholder per element: for a list of 3 ids it
     * reads IN (?,?,?) and the ids bind to indexes 1, 2 and 3.
     */
    @Override
    public final int replaceTracks(List list) {
        database.assertNotSuspendingTransaction();
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM countries WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(sb, list.size());
        sb.append(")");
        String sql = sb.toString();
        SupportSQLiteStatement stmt = database.compileStatement(sql);
        int index = 1;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // Each element must be a Long or null, else the cast throws ClassCastException before
            // any delete runs; a null binds SQL NULL, which matches no row in an IN test.
            Long val = (Long) iterator.next();
            if (val == null) stmt.bindNull(index);
            else stmt.bindLong(index, val);
            // SQLite bind indexes start at 1, so the counter starts there and advances once per
            // element to stay aligned with the placeholders.
            index++;
        }
        // Binding is done before the transaction opens; only the delete itself runs inside it.
        database.beginTransaction();
        try {
            int res = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return res;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Stores the record through replaceAdapter and returns the row id it reports; insertAndGetId
     * does the same through insertAdapter, so the two differ only in which adapter's SQL runs.
     */
    @Override
    public final long insert(ContentTimer timer) {
        // Throws ClassCastException unless the timer is a CountryRecord, before any transaction
        // starts.
        CountryRecord record = (CountryRecord) timer;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = replaceAdapter.insertAndReturnId(record);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Only id feeds the lookup; the nearest-value search of getTrackByRemoteId runs inside a
     * transaction here, and null comes back when the table is empty.
     */
    @Override
    public final ContentTimer findTrackByKey(String key, long id) {
        database.beginTransaction();
        try {
            CountryRecord record = getTrackByRemoteId(id);
            database.setTransactionSuccessful();
            return record;
        } finally {
            database.endTransaction();
        }
    }

    // Returns the row whose add_event_reminder value is closest to the given one
    @Override
    public final CountryRecord getTrackByRemoteId(long id) {
        // For example, with stored values 100 and 250 and id 200 the distances are 100 and 50, so
        // the 250 row is returned; on a tie either row may come first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM countries ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            int col1 = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int col2 = CursorUtil.getColumnIndexOrThrow(cursor, "custom_radios");
            int col3 = CursorUtil.getColumnIndexOrThrow(cursor, "artist_display_name");
            int col4 = CursorUtil.getColumnIndexOrThrow(cursor, "extra_calendar_id");
            int col5 = CursorUtil.getColumnIndexOrThrow(cursor, "error_description");
            int col6 = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_start");
            int col7 = CursorUtil.getColumnIndexOrThrow(cursor, "artist_artwork");
            int col8 = CursorUtil.getColumnIndexOrThrow(cursor, "team_name");
            int col9 = CursorUtil.getColumnIndexOrThrow(cursor, "artist_name");
            int col10 = CursorUtil.getColumnIndexOrThrow(cursor, "country_preferences");
            int col11 = CursorUtil.getColumnIndexOrThrow(cursor, "country_station");
            int col12 = CursorUtil.getColumnIndexOrThrow(cursor, "country_type");
            int col13 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int col14 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int col15 = CursorUtil.getColumnIndexOrThrow(cursor, "rate_yes");
            // Stays null when the table has no rows, and that null is what the caller receives.
            CountryRecord record = null;
            if (cursor.moveToFirst()) {
                record = new CountryRecord(
                    cursor.getLong(col1),
                    cursor.isNull(col2) ? null : cursor.getString(col2),
                    cursor.isNull(col3) ? null : cursor.getString(col3),
                    cursor.isNull(col4) ? null : cursor.getString(col4),
                    cursor.isNull(col5) ? null : cursor.getString(col5),
                    cursor.isNull(col6) ? null : cursor.getString(col6),
                    cursor.isNull(col7) ? null : cursor.getString(col7),
                    cursor.isNull(col8) ? null : cursor.getString(col8),
                    cursor.getInt(col9),
                    cursor.isNull(col10) ? null : cursor.getString(col10),
                    cursor.getInt(col11) != 0,
                    cursor.getInt(col12) != 0,
                    cursor.getLong(col13),
                    cursor.isNull(col14) ? null : cursor.getString(col14),
                    cursor.isNull(col15) ? null : cursor.getString(col15)
                );
            }
            return record;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List getTracksByQuery(int limit, String query) {
        // The read runs inside this transaction and its list is returned once the transaction has
        // been marked successful.
        database.beginTransaction();
        try {
            // Fetches a single row; limit and query are not used
            List list = getRecentTracks(1);
            database.setTransactionSuccessful();
            return list;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List getTracksByLimit(int limit) {
        // Same transaction wrapper as getTracksByQuery, but the caller's limit is passed through
        // to getRecentTracks unchanged.
        database.beginTransaction();
        try {
            List list = getRecentTracks(limit);
            database.setTransactionSuccessful();
            return list;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Delegates to the superclass version inside a transaction; the cast lets a null result
     * through but throws ClassCastException if another ContentTimer type comes back.
     */
    @Override
    public final ContentTimer findTrackByName(String name, int limit) {
        database.beginTransaction();
        try {
            CountryRecord record = (CountryRecord) super.findTrackByName(name, limit);
            database.setTransactionSuccessful();
            return record;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Like insert, but through insertAdapter; the result is the row id that adapter reports.
     */
    @Override
    public final long insertAndGetId(ContentTimer timer) {
        CountryRecord record = (CountryRecord) timer;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = insertAdapter.insertAndReturnId(record);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Passes the record to deleteAdapter.handle inside a transaction and returns the count that
     * call gives back.
     */
    @Override
    public final int updateTrack(Identifiable identifiable) {
        // Casting through Object lets the compiler accept a cast between these types; it still
        // throws ClassCastException at run time unless the object really is a CountryRecord.
        CountryRecord record = (CountryRecord) (Object) identifiable;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            int res = deleteAdapter.handle(record);
            database.setTransactionSuccessful();
            return res;
        } finally {
            database.endTransaction();
        }
    }
}
