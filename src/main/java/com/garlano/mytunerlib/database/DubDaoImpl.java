/*
 * Maps rows of the SQLite table dub to and from SessionRecord objects through Room's database,
 * statement and cursor helpers. Read methods bind their arguments into a RoomSQLiteQuery, run it
 * with DBUtil.query, and turn the eight columns of each row into a SessionRecord using
 * EqualizerConverters for image_id and GenreListConverter for airplay. Write methods either call
 * insert or update adapters built in the constructor, or run a statement that was compiled ahead
 * of time or built from a dynamic IN list. Every write runs inside beginTransaction,
 * setTransactionSuccessful and endTransaction, so a throwing statement leaves its transaction
 * rolled back.
 */
package com.garlano.mytunerlib.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.database.EqualizerConverters;
import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.garlano.mytunerlib.database.sync.util.helpers.GenreListConverter;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.service.SessionRecord;
import com.garlano.mytunerlib.domain.ImageRef;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

/**
 * All queries and statements target the one RoomDatabase handed to the constructor; callers see
 * results only through the BaseStationProvider overrides below.
 */
public final class DubDaoImpl extends BaseStationProvider {
    /**
     * The row-mapping code calls static methods on these converter classes, so the instances are
     * only touched through getClass().
     */
    public final EqualizerConverters modelTypeConverter = new EqualizerConverters();
    public final GenreListConverter genreListConverter = new GenreListConverter();
    /**
     * Every query, compiled statement and transaction in this class runs on this database, which
     * is the TunesDatabase_Impl given to the constructor.
     */
    public final RoomDatabase database;
    /**
     * Used by both getTracksByIds and insertAndGetId, while insert uses insertAdapter instead.
     */
    public final TuneInsertOrIgnoreAdapter batchInsertAdapter;
    public final TuneInsertOrReplaceAdapter insertAdapter;
    public final TuneUpdateAdapter updateAdapter;
    /**
     * Despite its field name, countTracks runs this as an update or delete statement and returns
     * the number of rows it changed.
     */
    public final DeleteBeforeEventReminderStatement countStatement;
    public final DeleteHardwareExpiredStatement removeStatement;

    @Override
    public final List getRecentTracks(int limit) {
        // The limit is bound as a parameter, so for limit 5 at most five rows come back, largest
        // add_event_reminder first.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dub ORDER BY add_event_reminder DESC LIMIT ?", 1);
        acquire.bindLong(1, (long) limit);
        // Room checks this before any blocking query so the call is not made inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        // The final false means DBUtil does not copy the cursor into memory, so it stays open
        // until the finally block.
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "airplay");
            // Presizing with getCount only avoids regrowth; an empty result yields an empty list,
            // never null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // Column order matches the SessionRecord constructor: id, origin text, genre_id,
                // add_event_reminder, program text, hardware_model as a boolean (any nonzero int
                // is true), image_id through toImageRef, and airplay text decoded by fromJson,
                // which receives null for a NULL column.
                arrayList.add(new SessionRecord(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6) != 0, EqualizerConverters.toImageRef(query.getInt(columnIndexOrThrow7)), GenreListConverter.fromJson(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8))));
            }
            return arrayList;
        } finally {
            // Closing the cursor and then releasing the query returns the pooled RoomSQLiteQuery,
            // so the query object must not be used after this.
            query.close();
            acquire.release();
        }
    }

    @Override
    public final int countTracks(long id) {
        // The check must come before acquire so a pooled statement is never taken in the wrong
        // context.
        this.database.assertNotSuspendingTransaction();
        // Acquiring from the shared statement object reuses one compiled statement; it is handed
        // back in the finally block even when execution throws.
        SupportSQLiteStatement acquire = this.countStatement.acquire();
        acquire.bindLong(1, id);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            // Without this call endTransaction rolls back, so the changed-row count is returned
            // only for a committed change.
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.countStatement.release(acquire);
        }
    }

    @Override
    public final List getTracksByIds(List tracks) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Despite the method name, this inserts every element of tracks and returns their row
            // ids in list order, all in one transaction so a failure part way leaves none
            // committed.
            List<Long> insertAndReturnIdsList = this.batchInsertAdapter.insertAndReturnIdsList(tracks);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateTracks(ArrayList ids) {
        // The helper returns the StringBuilder that the placeholder list is then appended to; the
        // SQL is built per call because the number of placeholders depends on ids.size().
        StringBuilder builder = q$$ExternalSyntheticOutline0.m(this.database, "UPDATE dub SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(builder.toString());
        // Parameter 1 is the hardware_model value, so every matched row gets hardware_model = 1
        // and later reads it as flagged true.
        compileStatement.bindLong(1, 1);
        // Ids start at parameter 2 because parameter 1 is already taken; for ids [5, null, 9] the
        // SQL ends in (?,?,?) and binds 5, NULL and 9 to parameters 2, 3 and 4.
        int index = 2;
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            Long id = (Long) it.next();
            if (id == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, id.longValue());
            }
            index++;
        }
        // The statement is compiled and bound before the transaction starts; only execution runs
        // inside it, and the returned count is the number of rows updated.
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final ContentTimer getTrackById(long id) {
        // An IN list with a single parameter behaves like equality, so at most one row with this
        // action_alarm_notification_dismiss value is read.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE action_alarm_notification_dismiss IN (?)", 1);
        acquire.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "airplay");
            // Stays null when moveToFirst finds no row, which is how a missing id reaches the
            // caller.
            ContentTimer entity = null;
            String listText = null;
            // Only the first row is mapped; any further rows the cursor holds are ignored.
            if (query.moveToFirst()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String key = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long remoteId = query.getLong(columnIndexOrThrow3);
                long timestamp = query.getLong(columnIndexOrThrow4);
                String extra = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean flagged = query.getInt(columnIndexOrThrow6) != 0;
                int typeValue = query.getInt(columnIndexOrThrow7);
                this.modelTypeConverter.getClass();
                ImageRef imageRef = EqualizerConverters.toImageRef(typeValue);
                if (!query.isNull(columnIndexOrThrow8)) {
                    listText = query.getString(columnIndexOrThrow8);
                }
                this.genreListConverter.getClass();
                entity = new SessionRecord(rowId, key, remoteId, timestamp, extra, flagged, imageRef, GenreListConverter.fromJson(listText));
            }
            return entity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final long insert(ContentTimer entity) {
        // The parameter is cast to SessionRecord, so any other ContentTimer type throws
        // ClassCastException before a transaction starts.
        SessionRecord track = (SessionRecord) entity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Uses insertAdapter, not batchInsertAdapter as insertAndGetId does, and returns the
            // row id that adapter reports.
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(track);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int replaceTracks(List ids) {
        // Rows whose action_alarm_notification_dismiss matches any given id are deleted, and the
        // return value is the number of rows removed.
        StringBuilder builder = q$$ExternalSyntheticOutline0.m(this.database, "DELETE FROM dub WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(builder.toString());
        // Unlike updateTracks, no leading parameter is bound here, so ids fill parameters from 1;
        // a null element binds NULL, which in SQL never equals any row and so deletes nothing.
        int index = 1;
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            Long id = (Long) it.next();
            if (id == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, id.longValue());
            }
            index++;
        }
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getTracksByLimit(int limit) {
        // Returns only rows with hardware_model 0, that is rows whose mapped flag is false,
        // largest add_event_reminder first.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        // The 0 is fixed in code; rows marked by updateTracks (hardware_model = 1) are therefore
        // never returned here.
        acquire.bindLong(1, 0);
        acquire.bindLong(2, (long) limit);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "airplay");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new SessionRecord(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6) != 0, EqualizerConverters.toImageRef(query.getInt(columnIndexOrThrow7)), GenreListConverter.fromJson(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getTracksByQuery(int typeValue, String key) {
        // Matches rows on both filter_selected_origin and image_id, the same int that toImageRef
        // later reads back.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        // A null key binds SQL NULL, and a comparison with NULL is never true, so a null key
        // always yields an empty list.
        if (key == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, key);
        }
        acquire.bindLong(2, (long) typeValue);
        // The limit is fixed at 1, so the returned list holds at most one row, the one with the
        // largest add_event_reminder.
        acquire.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "airplay");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new SessionRecord(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6) != 0, EqualizerConverters.toImageRef(query.getInt(columnIndexOrThrow7)), GenreListConverter.fromJson(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final ContentTimer findTrackByKey(String key, long remoteId) {
        // Picks the row whose genre_id is nearest to remoteId among rows with this origin: with
        // genre_id values 100 and 130 and remoteId 120, the distances are 20 and 10, so the 130
        // row wins.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        // As with getTracksByQuery, a null key matches no row and the method returns null.
        if (key == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, key);
        }
        acquire.bindLong(2, remoteId);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "airplay");
            ContentTimer entity = null;
            String listText = null;
            // LIMIT 1 leaves at most one row, so moveToFirst either maps it or leaves entity null.
            if (query.moveToFirst()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String rowKey = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long rowRemoteId = query.getLong(columnIndexOrThrow3);
                long timestamp = query.getLong(columnIndexOrThrow4);
                String extra = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean flagged = query.getInt(columnIndexOrThrow6) != 0;
                int typeValue = query.getInt(columnIndexOrThrow7);
                this.modelTypeConverter.getClass();
                ImageRef imageRef = EqualizerConverters.toImageRef(typeValue);
                if (!query.isNull(columnIndexOrThrow8)) {
                    listText = query.getString(columnIndexOrThrow8);
                }
                this.genreListConverter.getClass();
                entity = new SessionRecord(rowId, rowKey, rowRemoteId, timestamp, extra, flagged, imageRef, GenreListConverter.fromJson(listText));
            }
            return entity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final ContentTimer findTrackByName(String name, int typeValue) {
        // Wraps the base-class lookup in one transaction so whatever queries it runs see a
        // consistent database; an exception skips setTransactionSuccessful and rolls back.
        this.database.beginTransaction();
        try {
            // The base result is cast to SessionRecord; null passes the cast and is returned as
            // is.
            SessionRecord track = (SessionRecord) super.findTrackByName(name, typeValue);
            this.database.setTransactionSuccessful();
            return track;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertAndGetId(ContentTimer entity) {
        // Same cast rule as insert, but the row goes through batchInsertAdapter instead of
        // insertAdapter.
        SessionRecord track = (SessionRecord) entity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.batchInsertAdapter.insertAndReturnId(track);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateTrack(Identifiable item) {
        // The item is cast through Object to Track, so a Identifiable that is not a Track throws
        // ClassCastException here.
        SessionRecord track = (SessionRecord) (Object) item;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter's return value, passed straight back, is the count of rows the update
            // changed.
            int handle = this.updateAdapter.handle(track);
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Field initializers run before this body, so the converter fields already exist when this is
     * passed to the adapters that take it.
     */
    public DubDaoImpl(TunesDatabase_Impl tunesDatabase_Impl) {
        this.database = tunesDatabase_Impl;
        // Adapters given this can reach the converter fields; the delete adapter and several
        // statements below get only the database.
        this.batchInsertAdapter = new TuneInsertOrIgnoreAdapter(this, tunesDatabase_Impl);
        this.insertAdapter = new TuneInsertOrReplaceAdapter(this, tunesDatabase_Impl);
        new TuneDeleteAdapter(tunesDatabase_Impl);
        this.updateAdapter = new TuneUpdateAdapter(this, tunesDatabase_Impl);
        new DeleteByDismissStatement(tunesDatabase_Impl);
        new DeleteByProgramReminderStatement(tunesDatabase_Impl);
        this.countStatement = new DeleteBeforeEventReminderStatement(tunesDatabase_Impl);
        new DeleteEventReminderInStatement(tunesDatabase_Impl);
        new DeleteAllTunesStatement(tunesDatabase_Impl);
        this.removeStatement = new DeleteHardwareExpiredStatement(tunesDatabase_Impl);
    }

    @Override
    public final int removeTrack(long id) {
        this.database.assertNotSuspendingTransaction();
        // Same acquire, bind, execute and release pattern as countTracks, using removeStatement
        // with the id bound to parameter 1.
        SupportSQLiteStatement acquire = this.removeStatement.acquire();
        acquire.bindLong(1, id);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            // Released after endTransaction so the pooled statement returns even when execution
            // throws.
            this.removeStatement.release(acquire);
        }
    }

    @Override
    public final ContentTimer getTrackByRemoteId(long remoteId) {
        // Searches the whole table with no origin filter; for remoteId 120 and genre_id values
        // 100, 115 and 200, the 115 row is chosen since its distance is 5.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dub ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, remoteId);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "airplay");
            ContentTimer entity = null;
            String listText = null;
            // An empty table leaves entity null, so callers get null rather than an exception.
            if (query.moveToFirst()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String key = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long rowRemoteId = query.getLong(columnIndexOrThrow3);
                long timestamp = query.getLong(columnIndexOrThrow4);
                String extra = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean flagged = query.getInt(columnIndexOrThrow6) != 0;
                int typeValue = query.getInt(columnIndexOrThrow7);
                this.modelTypeConverter.getClass();
                ImageRef imageRef = EqualizerConverters.toImageRef(typeValue);
                if (!query.isNull(columnIndexOrThrow8)) {
                    listText = query.getString(columnIndexOrThrow8);
                }
                this.genreListConverter.getClass();
                entity = new SessionRecord(rowId, key, rowRemoteId, timestamp, extra, flagged, imageRef, GenreListConverter.fromJson(listText));
            }
            return entity;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
