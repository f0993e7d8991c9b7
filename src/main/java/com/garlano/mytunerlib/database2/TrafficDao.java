/*
 * Reads and writes rows of the traffic table through Room, implementing the methods it overrides
 * from BaseStationProvider. Every write runs inside a database transaction that is marked
 * successful only after the statement returns, and the finally block then ends it, so a thrown
 * exception rolls the change back. Reads bind their arguments into a pooled RoomSQLiteQuery, walk
 * the cursor and rebuild each row as a TrafficEntity, converting the integer image_id column
 * through EqualizerConverters. The hardware_model column works as a 0/1 flag: updateTracks sets it
 * to 1 for chosen ids, and getTracksByLimit reads only rows still at 0.
 */
package com.garlano.mytunerlib.database2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.garlano.mytunerlib.database.EqualizerConverters;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

public final class TrafficDao extends BaseStationProvider {
    /**
     * The database every query, statement and transaction in this class runs against; the
     * constructor builds the adapters and statements on this same instance.
     */
    public final RoomDatabase database;
    public final TrafficInsertIgnoreAdapter insertAdapter;

    public final TrafficInsertReplaceAdapter singleInsertAdapter;
    public final TrafficUpdateAdapter updateAdapter;
    public final TrafficPruneStatement deleteByEventStatement;
    /**
     * Kept as an instance field, but every read reaches the image conversion through the static
     * EqualizerConverters.toImageRef.
     */
    public final EqualizerConverters converters = new EqualizerConverters();
    public final TrafficDeleteBeforeStatement deleteByIdStatement;

    /**
     * Builds the adapters and statement holders from the generated database; the adapters that
     * take this also receive the DAO itself.
     */
    public TrafficDao(TunesDatabase_Impl __db) {
        this.database = __db;
        insertAdapter = new TrafficInsertIgnoreAdapter(this, __db);
        singleInsertAdapter = new TrafficInsertReplaceAdapter(this, __db);
        new TrafficDeletionAdapter(__db);
        updateAdapter = new TrafficUpdateAdapter(this, __db);
        new TrafficDeleteByIdStatement(__db);
        new TrafficDeleteByProgramReminderStatement(__db);
        deleteByIdStatement = new TrafficDeleteBeforeStatement(__db);
        new TrafficResetStatement(__db);
        new TrafficTrimStatement(__db);
        deleteByEventStatement = new TrafficPruneStatement(__db);
    }

    @Override
    public final long insert(ContentTimer obj) {
        TrafficEntity trafficEntity = (TrafficEntity) obj;
        // Guards against being called from a suspending transaction before a blocking one is
        // opened.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The id returned is whatever singleInsertAdapter reports for the written row;
            // insertAndGetId follows the same steps but writes through insertAdapter.
            long id = singleInsertAdapter.insertAndReturnId(trafficEntity);
            database.setTransactionSuccessful();
            return id;
        } finally {
            // If insertAndReturnId throws, setTransactionSuccessful is skipped, so ending the
            // transaction here rolls the insert back.
            database.endTransaction();
        }
    }

    @Override
    public final int removeTrack(long id) {
        database.assertNotSuspendingTransaction();
        // The compiled statement taken from the holder must be handed back through release, which
        // the finally block does after the transaction ends, even when execution throws.
        SupportSQLiteStatement _stmt = deleteByEventStatement.acquire();
        // The id fills the statement's single placeholder; the returned count is the number of
        // rows executeUpdateDelete reports as changed.
        _stmt.bindLong(1, id);
        database.beginTransaction();
        try {
            int count = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
            deleteByEventStatement.release(_stmt);
        }
    }

    @Override
    public final ContentTimer getTrackByRemoteId(long target) {
        // Picks the row whose genre_id is nearest to target: with genre_id values 10, 25 and 40
        // and a target of 30, the distances are 20, 5 and 10, so the row with 25 wins. When two
        // rows are equally near, the query does not fix which one comes first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM traffic ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        query.bindLong(1, target);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        TrafficEntity trafficEntity;
        try {
            // Column indexes are looked up once before any row is read; getColumnIndexOrThrow
            // throws if the result lacks any of the seven names, so a schema change fails here.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            // Only the first row is read, and an empty table yields null.
            if(cursor.moveToFirst() != false) {
                long id = cursor.getLong(columnIndexOrThrow);
                // The two text columns may hold NULL, so isNull is checked before getString; the
                // numeric columns are read directly.
                String key = cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2);
                long value = cursor.getLong(columnIndexOrThrow3);
                long timestamp = cursor.getLong(columnIndexOrThrow4);
                String label = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
                // hardware_model is stored as an integer, and any non-zero value maps to true.
                boolean flag = cursor.getInt(columnIndexOrThrow6) != 0;
                int imageCode = cursor.getInt(columnIndexOrThrow7);
                this.converters.getClass();
                trafficEntity = new TrafficEntity(id, key, value, timestamp, label, flag, EqualizerConverters.toImageRef(imageCode));
            }
            else {
                trafficEntity = null;
            }
        } finally {
            // The cursor is closed before the query object goes back to the pool, on both success
            // and exception.
            cursor.close();
            query.release();
        }

        return trafficEntity;
    }

    @Override
    public final List getRecentTracks(int i) {
        // Returns the newest rows first by add_event_reminder, at most i of them; an i of 0 gives
        // an empty list, and SQLite treats a negative LIMIT as no limit.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM traffic ORDER BY add_event_reminder DESC LIMIT ?", 1);
        query.bindLong(1, i);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        ArrayList tracks;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            // The capacity is presized from the row count because every row is added.
            tracks = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                long id = cursor.getLong(columnIndexOrThrow);
                String key = cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2);
                long value = cursor.getLong(columnIndexOrThrow3);
                long timestamp = cursor.getLong(columnIndexOrThrow4);
                String label = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
                boolean flag = cursor.getInt(columnIndexOrThrow6) != 0;
                int imageCode = cursor.getInt(columnIndexOrThrow7);
                this.converters.getClass();
                tracks.add(new TrafficEntity(id, key, value, timestamp, label, flag, EqualizerConverters.toImageRef(imageCode)));
            }
        } finally {
            cursor.close();
            query.release();
        }

        return tracks;
    }

    @Override
    public final int countTracks(long id) {
        database.assertNotSuspendingTransaction();
        // Uses the same acquire, bind, execute and release steps as removeTrack, but with
        // deleteByIdStatement; the result is the affected-row count from executeUpdateDelete.
        SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        _stmt.bindLong(1, id);
        database.beginTransaction();
        try {
            int count = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(_stmt);
        }
    }

    @Override
    public final List getTracksByIds(List list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list goes to insertAdapter in one transaction, so a failure partway rolls
            // back the rows already written in this call; the returned list holds the ids the
            // adapter reports.
            List ids = insertAdapter.insertAndReturnIdsList(list);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int replaceTracks(List list) {
        // The IN list is built at run time because the number of ids varies; the helper returns
        // the StringBuilder that the placeholders and the closing parenthesis are appended to.
        StringBuilder builder = q$$ExternalSyntheticOutline0.m(database, "DELETE FROM traffic WHERE action_alarm_notification_dismiss IN (");
        int count = list.size();
        // For a list of two ids the SQL ends in IN (?,?), and the loop below binds them at
        // positions 1 and 2.
        StringUtil.appendPlaceholders(builder, count);
        builder.append(")");
        // Compiled directly instead of through a pooled statement holder, since the SQL text
        // changes with the list size.
        SupportSQLiteStatement _stmt = this.database.compileStatement(builder.toString());
        var index = 1;
        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            Object item = iterator.next();
            // Each non-null item must be a Long, because the cast unboxes it. A null item binds
            // NULL, which never matches in an IN list.
            if(item == null) {
                _stmt.bindNull(index);
            }
            else {
                _stmt.bindLong(index, ((long)item));
            }
            ++index;
        }

        this.database.beginTransaction();
        try {
            // Returns the number of rows deleted; an exception skips setTransactionSuccessful and
            // the deletion rolls back.
            int deleted = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return deleted;
        } finally {
            this.database.endTransaction();
        }
    }

    // Sets hardware_model to 1 for every row whose id is in the list.
    @Override
    public final int updateTracks(ArrayList arrayList) {
        StringBuilder builder = q$$ExternalSyntheticOutline0.m(database, "UPDATE traffic SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        int count = arrayList.size();
        StringUtil.appendPlaceholders(builder, count);
        builder.append(")");
        SupportSQLiteStatement _stmt = this.database.compileStatement(builder.toString());
        // Placeholder 1 is the SET value, so the id placeholders start at 2: for ids [3, 9] the
        // bindings are 1, 3 and 9 at positions 1, 2 and 3.
        _stmt.bindLong(1, 1);
        int index = 2;
        Iterator iterator = arrayList.iterator();
        while(iterator.hasNext()) {
            Object item = iterator.next();
            if(item == null) {
                _stmt.bindNull(index);
            }
            else {
                _stmt.bindLong(index, ((long)item));
            }
            ++index;
        }

        // The statement is fully bound before the transaction opens, so only execution runs inside
        // it.
        this.database.beginTransaction();
        try {
            int updated = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getTracksByLimit(int i) {
        // Reads only rows whose hardware_model is 0, meaning rows updateTracks has not marked,
        // newest first and at most i of them.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM traffic WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        query.bindLong(1, 0);
        query.bindLong(2, i);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        ArrayList tracks;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            tracks = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                long id = cursor.getLong(columnIndexOrThrow);
                String key = cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2);
                long value = cursor.getLong(columnIndexOrThrow3);
                long timestamp = cursor.getLong(columnIndexOrThrow4);
                String label = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
                boolean flag = cursor.getInt(columnIndexOrThrow6) != 0;
                int imageCode = cursor.getInt(columnIndexOrThrow7);
                this.converters.getClass();
                tracks.add(new TrafficEntity(id, key, value, timestamp, label, flag, EqualizerConverters.toImageRef(imageCode)));
            }
        } finally {
            cursor.close();
            query.release();
        }

        return tracks;
    }

    @Override
    public final List getTracksByQuery(int i, String s) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM traffic WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        // A null s binds NULL, and filter_selected_origin = NULL is never true in SQL, so the
        // result is then empty.
        if(s == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, s);
        }

        // i is compared with the raw integer stored in image_id, not with a converted value.
        query.bindLong(2, i);
        // The LIMIT placeholder is bound to 1, so the returned list holds at most one entity.
        query.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        ArrayList tracks;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            tracks = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                long id = cursor.getLong(columnIndexOrThrow);
                String key = cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2);
                long value = cursor.getLong(columnIndexOrThrow3);
                long timestamp = cursor.getLong(columnIndexOrThrow4);
                String label = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
                boolean flag = cursor.getInt(columnIndexOrThrow6) != 0;
                int imageCode = cursor.getInt(columnIndexOrThrow7);
                this.converters.getClass();
                tracks.add(new TrafficEntity(id, key, value, timestamp, label, flag, EqualizerConverters.toImageRef(imageCode)));
            }
        } finally {
            cursor.close();
            query.release();
        }

        return tracks;
    }

    @Override
    public final ContentTimer getTrackById(long targetId) {
        // An IN list with one placeholder acts as equality on the id column; when no row matches,
        // null is returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM traffic WHERE action_alarm_notification_dismiss IN (?)", 1);
        query.bindLong(1, targetId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        TrafficEntity trafficEntity;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            if(cursor.moveToFirst() != false) {
                long id = cursor.getLong(columnIndexOrThrow);
                String key = cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2);
                long value = cursor.getLong(columnIndexOrThrow3);
                long timestamp = cursor.getLong(columnIndexOrThrow4);
                String label = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
                boolean flag = cursor.getInt(columnIndexOrThrow6) != 0;
                int imageCode = cursor.getInt(columnIndexOrThrow7);
                this.converters.getClass();
                trafficEntity = new TrafficEntity(id, key, value, timestamp, label, flag, EqualizerConverters.toImageRef(imageCode));
            }
            else {
                trafficEntity = null;
            }
        } finally {
            cursor.close();
            query.release();
        }

        return trafficEntity;
    }

    @Override
    public final ContentTimer findTrackByKey(String s, long target) {
        // Keeps only rows whose filter_selected_origin equals s, then picks the one with genre_id
        // nearest target, using the same ordering as getTrackByRemoteId. A null s matches nothing,
        // so null is returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM traffic WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        if(s == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, s);
        }

        query.bindLong(2, target);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        TrafficEntity trafficEntity;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            if(cursor.moveToFirst() != false) {
                long id = cursor.getLong(columnIndexOrThrow);
                String key = cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2);
                long value = cursor.getLong(columnIndexOrThrow3);
                long timestamp = cursor.getLong(columnIndexOrThrow4);
                String label = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
                boolean flag = cursor.getInt(columnIndexOrThrow6) != 0;
                int imageCode = cursor.getInt(columnIndexOrThrow7);
                this.converters.getClass();
                trafficEntity = new TrafficEntity(id, key, value, timestamp, label, flag, EqualizerConverters.toImageRef(imageCode));
            }
            else {
                trafficEntity = null;
            }
        } finally {
            cursor.close();
            query.release();
        }

        return trafficEntity;
    }

    // Runs the base class lookup inside a transaction.
    @Override
    public final ContentTimer findTrackByName(String s, int i) {
        this.database.beginTransaction();
        try {
            // The cast requires the base lookup to return a TrafficEntity or null; if it throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back any writes made
            // during the call.
            TrafficEntity trafficEntity = (TrafficEntity) super.findTrackByName(s, i);
            this.database.setTransactionSuccessful();
            return trafficEntity;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertAndGetId(ContentTimer obj) {
        TrafficEntity trafficEntity = (TrafficEntity) obj;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Uses insertAdapter, the same adapter getTracksByIds uses for lists.
            long id = this.insertAdapter.insertAndReturnId(trafficEntity);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateTrack(Identifiable obj) {
        // An argument that is not a TrafficEntity throws ClassCastException here, before any
        // transaction begins.
        TrafficEntity trafficEntity = (TrafficEntity) (Object) obj;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The returned count is what updateAdapter.handle reports for the rows it changed; a
            // thrown exception leaves the transaction unmarked, so it rolls back.
            int updated = this.updateAdapter.handle(trafficEntity);
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            this.database.endTransaction();
        }
    }
}
