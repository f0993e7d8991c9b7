/*
 * Reads and writes rows of the home_screen table through Room, mapping each row to a TrackSource.
 * Reads acquire a pooled RoomSQLiteQuery, bind its arguments and walk a Cursor by column index to
 * build TrackSource objects, converting the stored image_id through
 * EqualizerConverters.toImageRef. The cursor and query are released in finally blocks. Writes go
 * through adapters or compiled statements created once in the constructor, and each runs inside a
 * begin, setTransactionSuccessful, end sequence on the shared RoomDatabase, so a throw before
 * setTransactionSuccessful rolls the change back. Several methods take ContentTimer or
 * Identifiable but cast the argument to TrackSource, so any other runtime type fails with
 * ClassCastException.
 */
package com.garlano.mytunerlib.database3;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.data.query.filter.TrackSource;
import com.garlano.mytunerlib.database.EqualizerConverters;
import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

/**
 * Each public method overrides a BaseStationProvider member, so callers reach this DAO through
 * that type and its ContentTimer-based signatures.
 */
public final class HomeScreenDao_Impl
extends BaseStationProvider {
    /**
     * Holds the converter whose static toImageRef turns the stored image_id int into the value
     * TrackSource takes; every read path goes through it.
     */
    public final EqualizerConverters converter;
    /**
     * Every query, statement and transaction here runs on this database, and it is the same
     * instance handed to each adapter in the constructor.
     */
    public final RoomDatabase database;
    /**
     * Used by insertAndGetId and getTracksByIds, so those two insert through a different adapter
     * than insert does.
     */
    public final HomeScreenInsertOrIgnoreAdapter listInsertionAdapter;
    public final HomeScreenInsertOrReplaceAdapter insertionAdapter;
    public final HomeScreenUpdateAdapter updateAdapter;
    /**
     * Shared statement behind countTracks; it must be acquired before binding and released
     * afterwards so that the one compiled instance can be reused.
     */
    public final DeleteOlderReminderStatement deleteOlderStatement;
    /**
     * Same acquire and release contract as deleteOlderStatement, used by removeTrack.
     */
    public final DeleteHardwareReminderStatement deleteHardwareStatement;

    /**
     * Creates the adapters and statements against the given database once, so later calls reuse
     * them instead of building them again.
     */
    public HomeScreenDao_Impl(TunesDatabase_Impl tunesDatabase_Impl) {
        this.converter = new EqualizerConverters();
        this.database = tunesDatabase_Impl;
        this.listInsertionAdapter = new HomeScreenInsertOrIgnoreAdapter(this, tunesDatabase_Impl);
        this.insertionAdapter = new HomeScreenInsertOrReplaceAdapter(this, tunesDatabase_Impl);
        new HomeScreenDeleteAdapter(tunesDatabase_Impl);
        this.updateAdapter = new HomeScreenUpdateAdapter(this, tunesDatabase_Impl);
        new HomeScreenDeleteByKeyStatement(tunesDatabase_Impl);
        new HomeScreenDeleteByProgramReminderStatement(tunesDatabase_Impl);
        this.deleteOlderStatement = new DeleteOlderReminderStatement(tunesDatabase_Impl);
        new DeleteReminderInStatement(tunesDatabase_Impl);
        new DeleteAllHomeScreenStatement(tunesDatabase_Impl);
        this.deleteHardwareStatement = new DeleteHardwareReminderStatement(tunesDatabase_Impl);
    }

    /**
     * Deletes the rows whose action_alarm_notification_dismiss is in the given list of Long values
     * and returns the number removed. The SQL gets one placeholder per element, so a list of three
     * yields IN (?,?,?), with the values bound at indices 1, 2 and 3 in iteration order.
     */
    @Override
    public final int replaceTracks(List list) {
        StringBuilder stringBuilder = q$$ExternalSyntheticOutline0.m(this.database, "DELETE FROM home_screen WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(stringBuilder, list.size());
        stringBuilder.append(")");
        SupportSQLiteStatement supportSQLiteStatement = this.database.compileStatement(stringBuilder.toString());
        Iterator iterator = list.iterator();
        int n = 1;
        while (iterator.hasNext()) {
            Long l = (Long)iterator.next();
            // A null element binds SQL NULL, which never matches under IN, but it still takes its
            // placeholder so that the later indices stay aligned.
            if (l == null) {
                supportSQLiteStatement.bindNull(n);
            } else {
                supportSQLiteStatement.bindLong(n, l.longValue());
            }
            ++n;
        }
        // Binding happens before the transaction opens and only the execute runs inside it; the
        // finally ends the transaction, and that rolls it back if setTransactionSuccessful was not
        // reached.
        this.database.beginTransaction();
        try {
            n = supportSQLiteStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return n;
        }
        finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns up to n rows whose hardware_model is 0, newest add_event_reminder first. The flag is
     * bound as the literal 0L, so rows holding 1, such as those set by updateTracks, are left out.
     * SQLite treats a negative LIMIT as no limit.
     */
    @Override
    public final List getTracksByLimit(int n) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM home_screen WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        roomSQLiteQuery.bindLong(1, 0L);
        roomSQLiteQuery.bindLong(2, n);
        // Room's check that this blocking query is not issued from inside a suspending transaction
        // on the same database.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, roomSQLiteQuery, false);
        try {
            // Column indices are looked up by name once per query rather than assumed from the
            // SELECT * order; getColumnIndexOrThrow throws if a column is absent.
            int n2 = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int n3 = CursorUtil.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            int n4 = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int n5 = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int n6 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int n7 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int n8 = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int n9 = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            // The list is sized from getCount so it does not regrow; an empty result gives an
            // empty list, never null.
            ArrayList<TrackSource> arrayList = new ArrayList<TrackSource>(cursor.getCount());
            while (cursor.moveToNext()) {
                long l = cursor.getLong(n2);
                int n10 = cursor.getInt(n3);
                // Only the two text columns are checked for NULL, which keeps null distinct from
                // an empty string; the numeric columns are read directly.
                String string2 = cursor.isNull(n4) ? null : cursor.getString(n4);
                long l2 = cursor.getLong(n5);
                long l3 = cursor.getLong(n6);
                String string3 = cursor.isNull(n7) ? null : cursor.getString(n7);
                // hardware_model is stored as an integer and read back as a boolean, with any
                // nonzero value true and 0 false.
                boolean bl = cursor.getInt(n8) != 0;
                // The parameter n is reused to hold the image_id value; the LIMIT was already
                // bound, so overwriting it does not change the query.
                n = cursor.getInt(n9);
                this.converter.getClass();
                arrayList.add(new TrackSource(l, n10, string2, l2, l3, string3, bl, EqualizerConverters.toImageRef(n)));
            }
            return arrayList;
        }
        finally {
            // Both calls run even if mapping throws, closing the cursor and handing the query back
            // to Room's pool.
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    /**
     * Sets hardware_model to 1 for each listed action_alarm_notification_dismiss value and returns
     * the number of rows changed. Placeholder 1 belongs to the SET clause, so for values [5, 9]
     * the SQL ends in (?,?) and index 1 gets 1, index 2 gets 5 and index 3 gets 9.
     */
    @Override
    public final int updateTracks(ArrayList arrayList) {
        StringBuilder stringBuilder = q$$ExternalSyntheticOutline0.m(this.database, "UPDATE home_screen SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        StringUtil.appendPlaceholders(stringBuilder, arrayList.size());
        stringBuilder.append(")");
        SupportSQLiteStatement supportSQLiteStatement = this.database.compileStatement(stringBuilder.toString());
        supportSQLiteStatement.bindLong(1, 1L);
        Iterator iterator = arrayList.iterator();
        // Starts at 2 because index 1 already holds the SET value.
        int n = 2;
        while (iterator.hasNext()) {
            Long l = (Long)iterator.next();
            if (l == null) {
                supportSQLiteStatement.bindNull(n);
            } else {
                supportSQLiteStatement.bindLong(n, l.longValue());
            }
            ++n;
        }
        this.database.beginTransaction();
        try {
            n = supportSQLiteStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return n;
        }
        finally {
            this.database.endTransaction();
        }
    }

    /**
     * Runs the statement held by deleteOlderStatement with l as its only argument and returns the
     * affected row count reported by executeUpdateDelete.
     */
    @Override
    public final int countTracks(long l) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatement = this.deleteOlderStatement.acquire();
        supportSQLiteStatement.bindLong(1, l);
        this.database.beginTransaction();
        try {
            int n = supportSQLiteStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return n;
        }
        finally {
            this.database.endTransaction();
            // Released in the finally, after the transaction ends, so the shared statement becomes
            // reusable again even when execution throws.
            this.deleteOlderStatement.release(supportSQLiteStatement);
        }
    }

    /**
     * Inserts one row through insertionAdapter inside a transaction and returns the row id it
     * reports; because of the cast, only TrackSource arguments get through.
     */
    @Override
    public final long insert(ContentTimer contentTimer) {
        TrackSource trackSource = (TrackSource)contentTimer;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long l = this.insertionAdapter.insertAndReturnId(trackSource);
            this.database.setTransactionSuccessful();
            return l;
        }
        finally {
            this.database.endTransaction();
        }
    }

    /**
     * Finds the single row with the given filter_selected_origin whose genre_id is nearest to l,
     * or null if no row matches. With genre_id values 100 and 130 and l = 120, the distances are
     * 20 and 10, so the 130 row is returned.
     */
    @Override
    public final ContentTimer findTrackByKey(String string2, long l) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM home_screen WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        // A null key binds SQL NULL, and = NULL is never true, so a null string always yields a
        // null result.
        if (string2 == null) {
            roomSQLiteQuery.bindNull(1);
        } else {
            roomSQLiteQuery.bindString(1, string2);
        }
        roomSQLiteQuery.bindLong(2, l);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, roomSQLiteQuery, false);
        try {
            int n = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int n2 = CursorUtil.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            int n3 = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int n4 = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int n5 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int n6 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int n7 = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int n8 = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            ContentTimer contentTimer = null;
            // moveToFirst is false on an empty cursor, which leaves the result null; with LIMIT 1
            // there is at most one row to map.
            if (cursor.moveToFirst()) {
                long l2 = cursor.getLong(n);
                int n9 = cursor.getInt(n2);
                String string3 = cursor.isNull(n3) ? null : cursor.getString(n3);
                long l3 = cursor.getLong(n4);
                long l4 = cursor.getLong(n5);
                String string4 = cursor.isNull(n6) ? null : cursor.getString(n6);
                boolean bl = cursor.getInt(n7) != 0;
                int n10 = cursor.getInt(n8);
                this.converter.getClass();
                contentTimer = new TrackSource(l2, n9, string3, l3, l4, string4, bl, EqualizerConverters.toImageRef(n10));
            }
            return contentTimer;
        }
        finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    /**
     * Uses the same mapping as getTracksByLimit but without the hardware_model filter, returning
     * the n most recent rows by add_event_reminder whatever the flag holds.
     */
    @Override
    public final List getRecentTracks(int n) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM home_screen ORDER BY add_event_reminder DESC LIMIT ?", 1);
        roomSQLiteQuery.bindLong(1, n);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, roomSQLiteQuery, false);
        try {
            int n2 = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int n3 = CursorUtil.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            int n4 = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int n5 = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int n6 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int n7 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int n8 = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            // n is reused for the image_id column index after its value has already been bound as
            // the LIMIT.
            n = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            ArrayList<TrackSource> arrayList = new ArrayList<TrackSource>(cursor.getCount());
            while (cursor.moveToNext()) {
                long l = cursor.getLong(n2);
                int n9 = cursor.getInt(n3);
                String string2 = cursor.isNull(n4) ? null : cursor.getString(n4);
                long l2 = cursor.getLong(n5);
                long l3 = cursor.getLong(n6);
                String string3 = cursor.isNull(n7) ? null : cursor.getString(n7);
                boolean bl = cursor.getInt(n8) != 0;
                int n10 = cursor.getInt(n);
                this.converter.getClass();
                arrayList.add(new TrackSource(l, n9, string2, l2, l3, string3, bl, EqualizerConverters.toImageRef(n10)));
            }
            return arrayList;
        }
        finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    /**
     * Inserts every entity in list through listInsertionAdapter inside one transaction and returns
     * the ids that adapter reports; if any insert throws, the transaction rolls back and none of
     * them are kept.
     */
    @Override
    public final List getTracksByIds(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> ids = this.listInsertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        }
        finally {
            this.database.endTransaction();
        }
    }

    /**
     * Works like findTrackByKey but over the whole table, returning the row whose genre_id is
     * closest to l. The result is null only when the table is empty.
     */
    @Override
    public final ContentTimer getTrackByRemoteId(long l) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM home_screen ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        roomSQLiteQuery.bindLong(1, l);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, roomSQLiteQuery, false);
        try {
            int n = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int n2 = CursorUtil.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            int n3 = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int n4 = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int n5 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int n6 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int n7 = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int n8 = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            ContentTimer contentTimer = null;
            if (cursor.moveToFirst()) {
                long l2 = cursor.getLong(n);
                int n9 = cursor.getInt(n2);
                String string2 = cursor.isNull(n3) ? null : cursor.getString(n3);
                long l3 = cursor.getLong(n4);
                long l4 = cursor.getLong(n5);
                String string3 = cursor.isNull(n6) ? null : cursor.getString(n6);
                boolean bl = cursor.getInt(n7) != 0;
                int n10 = cursor.getInt(n8);
                this.converter.getClass();
                contentTimer = new TrackSource(l2, n9, string2, l3, l4, string3, bl, EqualizerConverters.toImageRef(n10));
            }
            return contentTimer;
        }
        finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    /**
     * Looks up one row by its action_alarm_notification_dismiss value. The IN list holds a single
     * placeholder, so it acts as an equality match, and the result is null when no row has that
     * value.
     */
    @Override
    public final ContentTimer getTrackById(long l) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM home_screen WHERE action_alarm_notification_dismiss IN (?)", 1);
        roomSQLiteQuery.bindLong(1, l);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, roomSQLiteQuery, false);
        try {
            int n = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int n2 = CursorUtil.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            int n3 = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int n4 = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int n5 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int n6 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int n7 = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int n8 = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            ContentTimer contentTimer = null;
            if (cursor.moveToFirst()) {
                long l2 = cursor.getLong(n);
                int n9 = cursor.getInt(n2);
                String string2 = cursor.isNull(n3) ? null : cursor.getString(n3);
                long l3 = cursor.getLong(n4);
                long l4 = cursor.getLong(n5);
                String string3 = cursor.isNull(n6) ? null : cursor.getString(n6);
                boolean bl = cursor.getInt(n7) != 0;
                int n10 = cursor.getInt(n8);
                this.converter.getClass();
                contentTimer = new TrackSource(l2, n9, string2, l3, l4, string3, bl, EqualizerConverters.toImageRef(n10));
            }
            return contentTimer;
        }
        finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    @Override
    public final List getTracksByQuery(int n, String string2) {
        return getRecentTracks(1);
    }

    /**
     * Runs the inherited lookup inside a transaction on this DAO's database, so its reads see one
     * state and any writes it makes are committed together. The result is cast to TrackSource:
     * null passes through, and another ContentTimer type throws.
     */
    @Override
    public final ContentTimer findTrackByName(String string2, int n) {
        this.database.beginTransaction();
        try {
            TrackSource trackSource = (TrackSource)super.findTrackByName(string2, n);
            this.database.setTransactionSuccessful();
            return trackSource;
        }
        finally {
            this.database.endTransaction();
        }
    }

    /**
     * Follows the same transaction pattern as insert but goes through listInsertionAdapter, the
     * adapter getTracksByIds also uses, and returns the id that adapter reports.
     */
    @Override
    public final long insertAndGetId(ContentTimer contentTimer) {
        TrackSource trackSource = (TrackSource)contentTimer;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long l = this.listInsertionAdapter.insertAndReturnId(trackSource);
            this.database.setTransactionSuccessful();
            return l;
        }
        finally {
            this.database.endTransaction();
        }
    }

    /**
     * Hands the entity to updateAdapter inside a transaction and returns the count its handle
     * method reports; the cast goes through Object to TrackSource, and any other runtime type
     * throws.
     */
    @Override
    public final int updateTrack(Identifiable identifiable) {
        TrackSource trackSource = (TrackSource)(Object)identifiable;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int n = this.updateAdapter.handle(trackSource);
            this.database.setTransactionSuccessful();
            return n;
        }
        finally {
            this.database.endTransaction();
        }
    }

    /**
     * Mirrors countTracks using deleteHardwareStatement: it binds l as the only argument, executes
     * the statement in a transaction, returns the affected row count and releases the statement in
     * the finally.
     */
    @Override
    public final int removeTrack(long l) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatement = this.deleteHardwareStatement.acquire();
        supportSQLiteStatement.bindLong(1, l);
        this.database.beginTransaction();
        try {
            int n = supportSQLiteStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return n;
        }
        finally {
            this.database.endTransaction();
            this.deleteHardwareStatement.release(supportSQLiteStatement);
        }
    }
}
