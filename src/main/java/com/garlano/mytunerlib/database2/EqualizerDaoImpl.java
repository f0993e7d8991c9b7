/*
 * Stores and reads rows of the equalizer table through a Room database, turning each row into an
 * EqualizerEntity and back. Each write hands one entity, one list or one bound statement to a Room
 * adapter or compiled statement and wraps only the execution in a transaction that commits when
 * the call returns and rolls back when it throws. Each read binds its arguments to a pooled
 * RoomSQLiteQuery, finds ten columns by name, reads every row it needs into a new EqualizerEntity
 * and passes image_id through EqualizerConverters. The hardware_model column links two methods:
 * updateTracks sets it to 1 for chosen keys and getTracksByLimit returns only rows where it is 0.
 * Every pooled query, cursor and shared statement is released in a finally block, so it goes back
 * to Room even when the work fails.
 */
package com.garlano.mytunerlib.database2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.garlano.mytunerlib.data.local.db.entities.EqualizerEntity;
import com.garlano.mytunerlib.database.EqualizerConverters;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.domain.ImageRef;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

/**
 * Overrides BaseStationProvider's methods for the equalizer table; every method casts to or builds
 * EqualizerEntity, so callers must pass and expect that type.
 */
public final class EqualizerDaoImpl extends BaseStationProvider {
    /**
     * The one database every method uses to begin and end transactions, compile SQL and run
     * queries; the constructor passes the same instance to every adapter and statement.
     */
    public final RoomDatabase __db;
    /**
     * Only used for a getClass call before each image_id conversion; the conversion itself goes
     * through the static EqualizerConverters.toImageRef.
     */
    public final EqualizerConverters converters = new EqualizerConverters();
    /**
     * Used by insertAndGetId and getTracksByIds, so single and batch inserts through those two
     * methods share the same conflict handling.
     */
    public final EqualizerInsertIgnoreAdapter __insertionAdapterOfEqualizerEntity;
    /**
     * Used only by insert; how a conflict on insert is resolved is set inside this adapter class,
     * not here.
     */
    public final EqualizerInsertReplaceAdapter __insertionAdapterOfEqualizerEntity_1;
    /**
     * Used only by updateTrack, which passes it one entity and returns the number of rows it
     * reports as changed.
     */
    public final EqualizerEntityUpdateAdapter __updateAdapterOfEqualizerEntity;
    /**
     * Shared statement reused by countTracks; each call acquires it, binds one id and releases it
     * when done.
     */
    public final DeleteEqualizerBeforeEventReminderStatement __preparedStmtOfDeleteAllFromEqualizer;
    /**
     * Shared statement reused by removeTrack with the same acquire, bind and release cycle.
     */
    public final EqualizerPruneStatement __preparedStmtOfMigrateAllTracksRate;

    /**
     * Stores the database and gives it to every adapter and statement, so all of them compile
     * against the same database; the adapters built with this also receive the DAO.
     */
    public EqualizerDaoImpl(TunesDatabase_Impl tunesDatabase_Impl) {
        this.__db = tunesDatabase_Impl;
        this.__insertionAdapterOfEqualizerEntity = new EqualizerInsertIgnoreAdapter(this, tunesDatabase_Impl);
        this.__insertionAdapterOfEqualizerEntity_1 = new EqualizerInsertReplaceAdapter(this, tunesDatabase_Impl);
        new EqualizerEntityDeletionAdapter(tunesDatabase_Impl);
        this.__updateAdapterOfEqualizerEntity = new EqualizerEntityUpdateAdapter(this, tunesDatabase_Impl);
        new EqualizerClearStatement(tunesDatabase_Impl);
        new DeleteEqualizerByProgramReminderStatement(tunesDatabase_Impl);
        this.__preparedStmtOfDeleteAllFromEqualizer = new DeleteEqualizerBeforeEventReminderStatement(tunesDatabase_Impl);
        new DeleteEqualizerByEventReminderStatement(tunesDatabase_Impl);
        new DeleteAllEqualizerStatement(tunesDatabase_Impl);
        this.__preparedStmtOfMigrateAllTracksRate = new EqualizerPruneStatement(tunesDatabase_Impl);
    }

    /**
     * Writes one entity through the adapter held in __insertionAdapterOfEqualizerEntity_1 and
     * returns the row id that adapter reports.
     */
    @Override
    public final long insert(ContentTimer entity) {
        // The cast throws ClassCastException for any ContentTimer that is not an EqualizerEntity.
        EqualizerEntity equalizerEntity = (EqualizerEntity) entity;
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it throws before any transaction is opened.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertionAdapterOfEqualizerEntity_1.insertAndReturnId(equalizerEntity);
            // Reached only when the insert returned; if it threw, this is skipped and
            // endTransaction rolls the insert back.
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            // Runs on both paths, so the transaction begun above is always closed, committed or
            // rolled back.
            this.__db.endTransaction();
        }
    }

    /**
     * Same steps as insert, but through __insertionAdapterOfEqualizerEntity, so the two methods
     * differ only in the adapter each one calls.
     */
    @Override
    public final long insertAndGetId(ContentTimer entity) {
        EqualizerEntity equalizerEntity = (EqualizerEntity) entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertionAdapterOfEqualizerEntity.insertAndReturnId(equalizerEntity);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts every element of the list through the same adapter as insertAndGetId and returns the
     * row ids the adapter gives back, one per element in list order.
     */
    @Override
    public final List getTracksByIds(List list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        // One transaction covers the whole batch, so if any element fails, none of the list's rows
        // are kept.
        try {
            List insertAndReturnIdsList = this.__insertionAdapterOfEqualizerEntity.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Updates the row matching the entity through the update adapter and returns how many rows the
     * adapter changed, 0 when no row matches.
     */
    @Override
    public final int updateTrack(Identifiable entity) {
        // Casting through Object lets the compiler accept the cast however the two types relate; a
        // value that is not an EqualizerEntity still throws ClassCastException here.
        EqualizerEntity equalizerEntity = (EqualizerEntity) (Object) entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int handle = this.__updateAdapterOfEqualizerEntity.handle(equalizerEntity);
            this.__db.setTransactionSuccessful();
            return handle;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs the statement held in __preparedStmtOfDeleteAllFromEqualizer with id as its only
     * argument and returns the number of rows it changed; the SQL itself is defined in that
     * statement class.
     */
    @Override
    public final int countTracks(long id) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction opens; SQLite parameters are
        // numbered from 1, so the id fills the statement's first placeholder.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAllFromEqualizer.acquire();
        statement.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction and in the finally block, so the shared statement goes
            // back for reuse only once it has finished, even when execution throws.
            this.__preparedStmtOfDeleteAllFromEqualizer.release(statement);
        }
    }

    /**
     * Same pattern as countTracks, but with the statement held in
     * __preparedStmtOfMigrateAllTracksRate; returns the count of rows it changed.
     */
    @Override
    public final int removeTrack(long id) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfMigrateAllTracksRate.acquire();
        statement.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfMigrateAllTracksRate.release(statement);
        }
    }

    // Sets hardware_model to 1 for every row whose id is in the list
    @Override
    public final int updateTracks(ArrayList list) {
        StringBuilder builder = q$$ExternalSyntheticOutline0.m(this.__db, "UPDATE equalizer SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        // Adds one comma-separated placeholder per list element, so three keys give "?,?,?" and an
        // empty list adds none, leaving an empty IN list.
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        String sql = builder.toString();
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(sql);
        // Placeholder 1 is the SET value, bound to the constant 1, so the keys must start at index
        // 2.
        compileStatement.bindLong(1, 1);
        // For keys [7, null, 9] the bindings are 2=7, 3=NULL, 4=9; a NULL in an IN list never
        // equals a row's value, so that element changes nothing.
        int i = 2;
        // The unchecked cast means an element that is not a Long throws ClassCastException while
        // the loop reads it, before any SQL runs.
        for (Long l : (ArrayList<Long>) list) {
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        // Only execution runs inside the transaction; compiling and binding happen earlier, so a
        // bad element fails without opening one.
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes every row whose key is in the list and returns how many were removed; keys bind from
     * index 1 because this statement has no SET value in front of them.
     */
    @Override
    public final int replaceTracks(List list) {
        StringBuilder builder = q$$ExternalSyntheticOutline0.m(this.__db, "DELETE FROM equalizer WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        String sql = builder.toString();
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(sql);
        int i = 1;
        // A null key binds NULL, which matches no row, so for [4, null] at most the row with key 4
        // is deleted.
        for (Long l : (List<Long>) list) {
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final ContentTimer getTrackById(long id) {
        // An IN list with one placeholder acts like an equality test on the key column, so at most
        // one key is looked up.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM equalizer WHERE action_alarm_notification_dismiss IN (?)", 1);
        acquire.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        // The false argument tells Room not to copy the cursor into memory, so rows are read
        // straight from the live cursor.
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            // Column positions are looked up by name once, before any row is read, so the table's
            // column order does not matter; a missing column throws IllegalArgumentException.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "artwork");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "ignore");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "share");
            // Both stay null when no row matches, so a missing key returns null rather than
            // throwing.
            String share = null;
            ContentTimer entity = null;
            // Only the first row is read; any further row in the cursor is ignored.
            if (query.moveToFirst()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                String programReminder = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String artwork = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String ignore = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                long eventReminder = query.getLong(columnIndexOrThrow7);
                // hardware_model is stored as an integer and any nonzero value maps to true, so 1
                // gives true and 0 gives false.
                boolean hardwareModel = query.getInt(columnIndexOrThrow8) != 0;
                int imageId = query.getInt(columnIndexOrThrow9);
                // The result is discarded; the call only throws NullPointerException if converters
                // were null before the static conversion runs.
                this.converters.getClass();
                ImageRef type = EqualizerConverters.toImageRef(imageId);
                if (!query.isNull(columnIndexOrThrow10)) {
                    share = query.getString(columnIndexOrThrow10);
                }
                entity = new EqualizerEntity(rowId, origin, genreId, programReminder, artwork, ignore, eventReminder, hardwareModel, type, share);
            }
            return entity;
        } finally {
            // The cursor is closed before the query goes back to Room's pool, and both steps run
            // even when mapping a row throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getRecentTracks(int limit) {
        // Returns up to limit rows, largest add_event_reminder first; with 8 rows and limit 5, the
        // 5 largest values come back in descending order.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM equalizer ORDER BY add_event_reminder DESC LIMIT ?", 1);
        // SQLite treats a negative LIMIT as no upper bound, so a limit of -1 returns every row.
        acquire.bindLong(1, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "artwork");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "ignore");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "share");
            // The list is sized to the cursor's row count up front, so adding rows never resizes
            // it.
            ArrayList arrayList = new ArrayList(query.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and an empty result gives an empty list, never null.
            while (query.moveToNext()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                String programReminder = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String artwork = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String ignore = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                long eventReminder = query.getLong(columnIndexOrThrow7);
                boolean hardwareModel = query.getInt(columnIndexOrThrow8) != 0;
                int imageId = query.getInt(columnIndexOrThrow9);
                this.converters.getClass();
                arrayList.add(new EqualizerEntity(rowId, origin, genreId, programReminder, artwork, ignore, eventReminder, hardwareModel, EqualizerConverters.toImageRef(imageId), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getTracksByLimit(int limit) {
        // Same ordering and limit as getRecentTracks, but only rows whose hardware_model is 0.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM equalizer WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        // Binding 0 picks exactly the rows that updateTracks has not set to 1.
        acquire.bindLong(1, 0);
        acquire.bindLong(2, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "artwork");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "ignore");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "share");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                String programReminder = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String artwork = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String ignore = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                long eventReminder = query.getLong(columnIndexOrThrow7);
                boolean hardwareModel = query.getInt(columnIndexOrThrow8) != 0;
                int imageId = query.getInt(columnIndexOrThrow9);
                this.converters.getClass();
                arrayList.add(new EqualizerEntity(rowId, origin, genreId, programReminder, artwork, ignore, eventReminder, hardwareModel, EqualizerConverters.toImageRef(imageId), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getTracksByQuery(int filterImageId, String filterOrigin) {
        // Filters on both origin and image_id, newest add_event_reminder first.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM equalizer WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        // A null origin binds NULL, and "= NULL" is never true in SQL, so a null origin always
        // returns an empty list.
        if (filterOrigin == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, filterOrigin);
        }
        acquire.bindLong(2, filterImageId);
        // The LIMIT is fixed to 1, so the list this method returns never holds more than one
        // entity.
        acquire.bindLong(3, 1);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "artwork");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "ignore");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "share");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                String programReminder = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String artwork = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String ignore = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                long eventReminder = query.getLong(columnIndexOrThrow7);
                boolean hardwareModel = query.getInt(columnIndexOrThrow8) != 0;
                int imageId = query.getInt(columnIndexOrThrow9);
                this.converters.getClass();
                arrayList.add(new EqualizerEntity(rowId, origin, genreId, programReminder, artwork, ignore, eventReminder, hardwareModel, EqualizerConverters.toImageRef(imageId), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final ContentTimer findTrackByKey(String filterOrigin, long targetGenreId) {
        // Picks the row in the given origin whose genre_id is closest to the target: for genre_ids
        // 10, 14 and 20 and target 15, the distances are 5, 1 and 5, so 14 wins; the query does
        // not order rows that tie.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM equalizer WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        // As in getTracksByQuery, a null origin matches no row, so this method then returns null.
        if (filterOrigin == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, filterOrigin);
        }
        acquire.bindLong(2, targetGenreId);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "artwork");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "ignore");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "share");
            String share = null;
            ContentTimer entity = null;
            if (query.moveToFirst()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                String programReminder = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String artwork = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String ignore = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                long eventReminder = query.getLong(columnIndexOrThrow7);
                boolean hardwareModel = query.getInt(columnIndexOrThrow8) != 0;
                int imageId = query.getInt(columnIndexOrThrow9);
                this.converters.getClass();
                ImageRef type = EqualizerConverters.toImageRef(imageId);
                if (!query.isNull(columnIndexOrThrow10)) {
                    share = query.getString(columnIndexOrThrow10);
                }
                entity = new EqualizerEntity(rowId, origin, genreId, programReminder, artwork, ignore, eventReminder, hardwareModel, type, share);
            }
            return entity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    // Runs the inherited lookup inside a single transaction
    @Override
    public final ContentTimer findTrackByName(String origin, int imageId) {
        // The transaction wraps whatever BaseStationProvider's lookup does; if that lookup throws,
        // or its result is not an EqualizerEntity and the cast throws, setTransactionSuccessful is
        // skipped and the transaction rolls back.
        this.__db.beginTransaction();
        try {
            EqualizerEntity equalizerEntity = (EqualizerEntity) super.findTrackByName(origin, imageId);
            this.__db.setTransactionSuccessful();
            return equalizerEntity;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final ContentTimer getTrackByRemoteId(long targetGenreId) {
        // Same nearest-genre_id choice as findTrackByKey but across the whole table with no origin
        // filter; an empty table returns null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM equalizer ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, targetGenreId);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "artwork");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "ignore");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "share");
            // share stays null when the row's share column is NULL, and entity stays null when no
            // row exists.
            String share = null;
            ContentTimer entity = null;
            if (query.moveToFirst()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                String programReminder = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String artwork = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String ignore = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                long eventReminder = query.getLong(columnIndexOrThrow7);
                boolean hardwareModel = query.getInt(columnIndexOrThrow8) != 0;
                int imageId = query.getInt(columnIndexOrThrow9);
                this.converters.getClass();
                ImageRef type = EqualizerConverters.toImageRef(imageId);
                if (!query.isNull(columnIndexOrThrow10)) {
                    share = query.getString(columnIndexOrThrow10);
                }
                // The entity is built from the first and only row the LIMIT 1 query can return.
                entity = new EqualizerEntity(rowId, origin, genreId, programReminder, artwork, ignore, eventReminder, hardwareModel, type, share);
            }
            return entity;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
