/*
 * Reads and writes NavigationEntity rows of the Room table navigation, serving the track-style
 * methods inherited from BaseStationProvider with table operations whose meaning often differs
 * from the method name. Writes run through Room adapters or compiled statements inside
 * beginTransaction, setTransactionSuccessful and endTransaction. A change therefore commits only
 * when no exception escapes before setTransactionSuccessful. Reads acquire a pooled
 * RoomSQLiteQuery, bind its argument and map six named columns into NavigationEntity, with
 * IntListParser converting the address text; they then close the cursor and release the query.
 * Several methods just wrap another method of this class in a transaction.
 */
package com.garlano.mytunerlib.location.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.parsing.ints.IntListParser;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;

public final class NavigationDaoImpl extends BaseStationProvider {
    /**
     * A shared parser that turns the nullable address column text into the int list a
     * NavigationEntity holds.
     */
    public final IntListParser converter = IntListParser.INSTANCE;
    public final RoomDatabase database;
    /**
     * Used by insertAndGetId and getTracksByIds.
     */
    public final NavigationInsertIgnoreAdapter insertAdapter;
    /**
     * Used by insert.
     */
    public final NavigationInsertReplaceAdapter insertOrReplaceAdapter;
    /**
     * Despite the field name this holds a NavigationUpdateAdapter; updateTrack runs it.
     */
    public final NavigationUpdateAdapter deleteAdapter;
    /**
     * A shared compiled statement for countTracks, acquired and released on each call.
     */
    public final DeleteOlderEventRemindersStatement deleteOlderStatement;

    public NavigationDaoImpl(TunesDatabase_Impl __db) {
        this.database = __db;
        this.insertAdapter = new NavigationInsertIgnoreAdapter(this, __db);
        this.insertOrReplaceAdapter = new NavigationInsertReplaceAdapter(this, __db);
        new NavigationDeleteAdapter(__db);
        this.deleteAdapter = new NavigationUpdateAdapter(this, __db);
        new DeleteByAlarmDismissStatement(__db);
        new DeleteByProgramReminderStatement(__db);
        this.deleteOlderStatement = new DeleteOlderEventRemindersStatement(__db);
        new DeleteByEventReminderInStatement(__db);
        new DeleteAllNavigationStatement(__db);
    }

    /**
     * Returns the count the adapter reports for the single entity. The double cast compiles for
     * any Identifiable, but an argument that is not a NavigationEntity fails with
     * ClassCastException at runtime. If handle throws, setTransactionSuccessful is never reached
     * and the transaction rolls back.
     */
    @Override
    public final int updateTrack(Identifiable entity) {
        NavigationEntity obj2 = (NavigationEntity) (Object) entity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int handle = this.deleteAdapter.handle(obj2);
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int removeTrack(long remoteId) {
        this.database.beginTransaction();
        try {
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return 0;
    }

    @Override
    public final ContentTimer getTrackById(long remoteId) {
        // IN with one placeholder behaves as equality on action_alarm_notification_dismiss. Only
        // the first matching row is read, and null comes back when no row matches.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM navigation WHERE action_alarm_notification_dismiss IN (?)", 1);
        acquire.bindLong(1, remoteId);
        this.database.assertNotSuspendingTransaction();
        String str = null;
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            // Indexes are resolved by column name, so the mapping does not depend on column order;
            // a missing column throws IllegalArgumentException.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "changed");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "address");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "burst");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            NavigationEntity navigationEntity = null;
            if (query.moveToFirst()) {
                long j = query.getLong(columnIndexOrThrow);
                int i = query.getInt(columnIndexOrThrow2);
                // address and add_program_reminder are checked for NULL and map to null; the other
                // three columns are read directly as numbers.
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                IntListParser intListParser = this.converter;
                intListParser.getClass();
                navigationEntity = new NavigationEntity(j, i, IntListParser.parseIntList(string), query.getLong(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5), !query.isNull(columnIndexOrThrow6) ? query.getString(columnIndexOrThrow6) : str);
            }
            return navigationEntity;
        } finally {
            // The cursor is closed before the query goes back to Room's pool, and both steps
            // happen even if mapping throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getRecentTracks(int limit) {
        // There is no ORDER BY, so SQLite's scan order decides which rows fill the limit. A
        // negative limit means no limit in SQLite, and a limit of 0 gives an empty list.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM navigation LIMIT ?", 1);
        acquire.bindLong(1, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "changed");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "address");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "burst");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            // Presized to the cursor's row count.
            ArrayList arrayList = new ArrayList(query.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on it; each
            // row becomes one entity, in cursor order.
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                int i = query.getInt(columnIndexOrThrow2);
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                IntListParser intListParser = this.converter;
                intListParser.getClass();
                arrayList.add(new NavigationEntity(j, i, IntListParser.parseIntList(string), query.getLong(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5), !query.isNull(columnIndexOrThrow6) ? query.getString(columnIndexOrThrow6) : null));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final int replaceTracks(List list) {
        // Builds one placeholder per list element: three ids give IN (?,?,?). An empty list yields
        // IN (), which SQLite accepts as matching nothing.
        StringBuilder m = q$$ExternalSyntheticOutline0.m(this.database, "DELETE FROM navigation WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(m, list.size());
        m.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(m.toString());
        Iterator it = list.iterator();
        // SQLite bind indexes start at 1 and follow list order. A null element binds NULL, which
        // IN never matches.
        int i = 1;
        while (it.hasNext()) {
            Long l = (Long) it.next();
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        // Only the execution runs in the transaction; the result is the number of rows deleted.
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
    public final long insertAndGetId(ContentTimer entity) {
        NavigationEntity toInsert = (NavigationEntity) entity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the row id the insert adapter reports for the new row.
            long insert = this.insertAdapter.insertAndReturnId(toInsert);
            this.database.setTransactionSuccessful();
            return insert;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insert(ContentTimer track) {
        NavigationEntity navigationEntity = (NavigationEntity) track;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Works like insertAndGetId but goes through the insert-or-replace adapter.
            long insertAndReturnId = this.insertOrReplaceAdapter.insertAndReturnId(navigationEntity);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateTracks(ArrayList tracks) {
        return 0;
    }

    /**
     * Despite its name, inserts every element of the list through insertAdapter and returns the
     * row ids it reports, one per element in list order. All the inserts commit together or none
     * do.
     */
    @Override
    public final List getTracksByIds(List ids) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            List<Long> insertionIdList = this.insertAdapter.insertAndReturnIdsList(ids);
            database.setTransactionSuccessful();
            return insertionIdList;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final NavigationEntity getTrackByRemoteId(long remoteId) {
        // Picks the single row whose add_event_reminder is closest to the argument. With rows at
        // 100 and 180 and an argument of 150, the distances are 50 and 30, so the 180 row wins.
        // Ties fall to SQLite's order, and an empty table gives null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM navigation ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, remoteId);
        this.database.assertNotSuspendingTransaction();
        String str = null;
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "changed");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "address");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "burst");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            NavigationEntity navigationEntity = null;
            if (query.moveToFirst()) {
                long j = query.getLong(columnIndexOrThrow);
                int i = query.getInt(columnIndexOrThrow2);
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                IntListParser intListParser = this.converter;
                intListParser.getClass();
                navigationEntity = new NavigationEntity(j, i, IntListParser.parseIntList(string), query.getLong(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5), !query.isNull(columnIndexOrThrow6) ? query.getString(columnIndexOrThrow6) : str);
            }
            return navigationEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getTracksByLimit(int limit) {
        // Wraps getRecentTracks so the read runs inside a transaction; the returned list is the
        // same.
        this.database.beginTransaction();
        try {
            List list = getRecentTracks(limit);
            this.database.setTransactionSuccessful();
            return list;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final ContentTimer findTrackByName(String remoteId, int genreId) {
        this.database.beginTransaction();
        try {
            // Defers to BaseStationProvider's lookup and casts its result; a result that is not a
            // NavigationEntity throws ClassCastException, while null passes through.
            NavigationEntity entity = (NavigationEntity) super.findTrackByName(remoteId, genreId);
            this.database.setTransactionSuccessful();
            return entity;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int countTracks(long timestamp) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally after it
        // ends, so it is handed back even when execution throws.
        DeleteOlderEventRemindersStatement deleteOlderEventRemindersStatement = this.deleteOlderStatement;
        SupportSQLiteStatement acquire = deleteOlderEventRemindersStatement.acquire();
        // timestamp fills the statement's first placeholder; the return value is the number of
        // rows the statement changed, not a count of rows read.
        acquire.bindLong(1, timestamp);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            deleteOlderEventRemindersStatement.release(acquire);
        }
    }

    @Override
    public final ContentTimer findTrackByKey(String key, long value) {
        this.database.beginTransaction();
        try {
            // Looks up by value alone, through the nearest-add_event_reminder query.
            NavigationEntity entry = getTrackByRemoteId(value);
            this.database.setTransactionSuccessful();
            return entry;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getTracksByQuery(int id, String query) {
        database.beginTransaction();
        try {
            // Yields at most one entity, the first row that getRecentTracks(1) returns.
            List dataList = getRecentTracks(1);
            database.setTransactionSuccessful();
            return dataList;
        } finally {
            database.endTransaction();
        }
    }
}
