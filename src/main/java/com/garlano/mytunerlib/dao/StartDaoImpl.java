/*
 * Reads and writes rows of the Room table start, turning each row's five columns into an
 * Identifiable entity. Reads borrow a pooled RoomSQLiteQuery, run it through DBUtil, map columns
 * by name, and close the cursor and release the query in finally blocks. Writes go through
 * adapters or precompiled statements built in the constructor, inside a transaction that commits
 * only if setTransactionSuccessful is reached. Several BaseStationProvider overrides just wrap
 * another read of this class or the superclass in a transaction. The methods that touch storage
 * share the single database instance passed to the constructor.
 */
package com.garlano.mytunerlib.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.garlano.mytunerlib.model.local.entity.Identifiable;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

public final class StartDaoImpl extends BaseStationProvider {
    /**
     * Handle that every query, adapter and transaction in this class goes through; most methods
     * call assertNotSuspendingTransaction on it before doing blocking work.
     */
    public final RoomDatabase database;
    /**
     * Insertion adapter shared by the batch insert in getTracksByIds and the single insert in
     * insertAndGetId, so both follow the same conflict handling.
     */
    public final StartInsertIgnoreAdapter listInsertionAdapter;
    /**
     * Used only by insert, so insert and insertAndGetId go through different adapters for the same
     * entity type.
     */
    public final StartInsertReplaceAdapter insertionAdapter;
    public final StartUpdateAdapter updateAdapter;
    /**
     * Precompiled delete statement reused by countTracks; it is borrowed and returned on each call
     * and takes one bound long.
     */
    public final DeleteStartBeforeEventReminderQuery deleteBeforeEventReminderQuery;

    /**
     * Each adapter and query object is built once against the same database, so later calls reuse
     * their compiled SQL instead of preparing it again.
     */
    public StartDaoImpl(TunesDatabase_Impl database) {
        this.database = database;
        this.listInsertionAdapter = new StartInsertIgnoreAdapter(database);
        this.insertionAdapter = new StartInsertReplaceAdapter(database);
        new StartDeleteAdapter(database);
        this.updateAdapter = new StartUpdateAdapter(database);
        new DeleteStartByDismissQuery(database);
        new DeleteStartByProgramReminderQuery(database);
        this.deleteBeforeEventReminderQuery = new DeleteStartBeforeEventReminderQuery(database);
        new DeleteStartByEventReminderInQuery(database);
        new DeleteAllStartQuery(database);
    }

    @Override
    public final List getRecentTracks(int limit) {
        // The query has one argument slot, and the limit is bound to index 1 because SQL binds are
        // 1-based. With limit 3 on a table of 10 rows, at most 3 objects come back.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM start LIMIT ?", 1);
        acquire.bindLong(1, limit);
        // Room refuses blocking queries while a suspending transaction is active on this thread,
        // so this check has to come before the query runs.
        this.database.assertNotSuspendingTransaction();
        // The cursor is opened outside the try but closed in finally, so a failure while mapping
        // still frees it.
        final Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            // Column indexes are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter. A missing column throws instead of reading the wrong data.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "blurred");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "episode");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            // Sizing the list from getCount avoids regrowth; an empty table gives an empty list,
            // never null.
            final ArrayList list = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                final long long1 = query.getLong(columnIndexOrThrow);
                final long long2 = query.getLong(columnIndexOrThrow2);
                final long long3 = query.getLong(columnIndexOrThrow3);
                // The episode column is stored as an integer: 0 maps to false and any other value,
                // such as 1 or 2, maps to true.
                final boolean boolean1 = query.getInt(columnIndexOrThrow4) != 0;
                String string;
                // Only this column is checked for NULL; the long columns above are read with
                // getLong, which gives 0 for a NULL.
                if (query.isNull(columnIndexOrThrow5)) {
                    string = null;
                }
                else {
                    string = query.getString(columnIndexOrThrow5);
                }
                list.add(new Identifiable(long1, long2, long3, boolean1, string));
            }
            return list;
        }
        finally {
            // The cursor is closed before the query is released, so the query goes back to Room's
            // shared pool only once nothing reads from it.
            query.close();
            acquire.release();
        }
    }

    @Override
    public final int countTracks(long n) {
        this.database.assertNotSuspendingTransaction();
        // The borrowed statement must be handed back in finally; while it is held, other callers
        // cannot reuse it.
        final SupportSQLiteStatement acquire = this.deleteBeforeEventReminderQuery.acquire();
        acquire.bindLong(1, n);
        this.database.beginTransaction();
        try {
            // The method returns the number of rows the statement deleted, for example 2 when two
            // rows matched the bound value.
            final int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        }
        finally {
            // If executeUpdateDelete throws, setTransactionSuccessful is skipped, so the delete is
            // rolled back and the exception propagates.
            this.database.endTransaction();
            this.deleteBeforeEventReminderQuery.release(acquire);
        }
    }

    @Override
    public final List getTracksByIds(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list is inserted in one transaction, so either every row lands or, on an
            // exception, none do. The result holds one row id per input element, in input order.
            final List<Long> insertAndReturnIdsList = this.listInsertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateTracks(ArrayList list) {
        return 0;
    }

    @Override
    public final ContentTimer getTrackById(long n) {
        // IN with a single placeholder matches like equality, and only the first matching row is
        // mapped.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM start WHERE action_alarm_notification_dismiss IN (?)", 1);
        acquire.bindLong(1, n);
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "blurred");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "episode");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            Identifiable identifiable;
            // When no row has that key, moveToFirst returns false and the method returns null
            // instead of throwing.
            if (query.moveToFirst()) {
                final long long1 = query.getLong(columnIndexOrThrow);
                final long long2 = query.getLong(columnIndexOrThrow2);
                final long long3 = query.getLong(columnIndexOrThrow3);
                final boolean boolean1 = query.getInt(columnIndexOrThrow4) != 0;
                String string;
                if (query.isNull(columnIndexOrThrow5)) {
                    string = null;
                }
                else {
                    string = query.getString(columnIndexOrThrow5);
                }
                identifiable = new Identifiable(long1, long2, long3, boolean1, string);
            }
            else {
                identifiable = null;
            }
            return identifiable;
        }
        finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final int replaceTracks(List list) {
        // The SQL depends on the list size, so it is compiled fresh on each call rather than kept
        // as a shared statement. For three ids it ends in IN (?,?,?).
        final StringBuilder sb = q$$ExternalSyntheticOutline0.m(this.database,
                "DELETE FROM start WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(sb, list.size());
        sb.append(")");
        final SupportSQLiteStatement compileStatement = this.database.compileStatement(sb.toString());
        // Bind positions start at 1 and advance once per element, so list element i goes to
        // placeholder i+1. A null element is bound as SQL NULL, which matches no row under IN.
        int n = 1;
        for (final Long n2 : (List<Long>) list) {
            if (n2 == null) {
                compileStatement.bindNull(n);
            }
            else {
                compileStatement.bindLong(n, (long)n2);
            }
            ++n;
        }
        // Binding happens before the transaction opens; only the execution runs inside it, and the
        // result is the count of deleted rows.
        this.database.beginTransaction();
        try {
            final int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insert(ContentTimer contentTimer) {
        // For any ContentTimer that is not an Identifiable, this cast throws ClassCastException
        // before a transaction is opened.
        final Identifiable identifiable = (Identifiable) contentTimer;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The value returned is the SQLite row id of the inserted row.
            final long andReturnId = this.insertionAdapter.insertAndReturnId(identifiable);
            this.database.setTransactionSuccessful();
            return andReturnId;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final ContentTimer findTrackByKey(String s, long n) {
        // getTrackByRemoteId opens no transaction of its own, so its read runs inside this one and
        // commits with it.
        this.database.beginTransaction();
        try {
            final Identifiable trackByRemoteId = this.getTrackByRemoteId(n);
            this.database.setTransactionSuccessful();
            return trackByRemoteId;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getTracksByQuery(int n, String s) {
        // Uses the same transaction wrapping as getTracksByLimit, but with a fixed limit of 1, so
        // the list holds at most one row.
        this.database.beginTransaction();
        try {
            final List recentTracks = this.getRecentTracks(1);
            this.database.setTransactionSuccessful();
            return recentTracks;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getTracksByLimit(int n) {
        this.database.beginTransaction();
        try {
            // The limit is passed straight through, so the rows match what getRecentTracks returns
            // directly, only read inside an explicit transaction.
            final List recentTracks = this.getRecentTracks(n);
            this.database.setTransactionSuccessful();
            return recentTracks;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final ContentTimer findTrackByName(String s, int n) {
        this.database.beginTransaction();
        try {
            // The superclass result is cast to Identifiable, so any other ContentTimer type throws
            // here and the transaction rolls back.
            final Identifiable identifiable = (Identifiable)super.findTrackByName(s, n);
            this.database.setTransactionSuccessful();
            return identifiable;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertAndGetId(ContentTimer contentTimer) {
        final Identifiable identifiable = (Identifiable) contentTimer;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Unlike insert, this goes through listInsertionAdapter, the same adapter the batch
            // insert in getTracksByIds uses.
            final long andReturnId = this.listInsertionAdapter.insertAndReturnId(identifiable);
            this.database.setTransactionSuccessful();
            return andReturnId;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateTrack(com.garlano.mytunerlib.database.options.entities.Identifiable identifiable) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter's result is returned unchanged, and the transaction commits only if
            // handle returns without throwing.
            final int handle = this.updateAdapter.handle(identifiable);
            this.database.setTransactionSuccessful();
            return handle;
        }
        finally {
            this.database.endTransaction();
        }
    }

    // Row whose add_event_reminder value is closest to the given one
    @Override
    public final Identifiable getTrackByRemoteId(long n) {
        // Given 100 and rows whose add_event_reminder values are 90, 104 and 130, the distances
        // are 10, 4 and 30, so the row with 104 is returned. Rows at equal distance come back in
        // no defined order.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM start ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, n);
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "blurred");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "episode");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            Identifiable identifiable;
            if (query.moveToFirst()) {
                final long long1 = query.getLong(columnIndexOrThrow);
                final long long2 = query.getLong(columnIndexOrThrow2);
                final long long3 = query.getLong(columnIndexOrThrow3);
                final boolean boolean1 = query.getInt(columnIndexOrThrow4) != 0;
                String string;
                if (query.isNull(columnIndexOrThrow5)) {
                    string = null;
                }
                else {
                    string = query.getString(columnIndexOrThrow5);
                }
                identifiable = new Identifiable(long1, long2, long3, boolean1, string);
            }
            else {
                // An empty table gives null here.
                identifiable = null;
            }
            return identifiable;
        }
        finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final int removeTrack(long n) {
        return 0;
    }
}
