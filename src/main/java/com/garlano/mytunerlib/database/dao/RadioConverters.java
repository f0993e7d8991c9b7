/*
 * Implements the station data operations of BaseStationProvider against the radio table of a Room
 * database, turning each row into a RadioEntity. Reads build a pooled RoomSQLiteQuery, bind its
 * arguments, open a cursor through DBUtil, map the rows column by column, and close the cursor and
 * release the query in a finally block. Writes run a pooled statement, a statement compiled per
 * call, or one of the entity adapters between beginTransaction and endTransaction.
 * setTransactionSuccessful is reached only after the write returns, so a thrown exception makes
 * endTransaction roll back. The database, adapters and reusable statements are created once in the
 * constructor and shared by every call.
 */
package com.garlano.mytunerlib.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.notifications.model.RadioEntity;
import com.garlano.mytunerlib.database.EqualizerConverters;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

/**
 * All fields are final and set in the constructor, so one instance can serve many calls against
 * the same database; the pooled statements in the fields are borrowed and returned within each
 * call.
 */
public final class RadioConverters extends BaseStationProvider {
    public final EqualizerConverters converters;
    /**
     * Every query, compiled statement and transaction in this class goes through this one
     * database, which the constructor takes from the TunesDatabase_Impl it is given.
     */
    public final RoomDatabase database;
    /**
     * Holds a RadioUpdateAdapter, whatever the field name suggests; updateTrack is the only method
     * here that passes entities to it.
     */
    public final RadioUpdateAdapter deleteAdapter;
    /**
     * Used by insertAndGetId for a single entity and by getTracksByIds for a whole list.
     */
    public final RadioInsertIgnoreAdapter insertAdapter;
    /**
     * Used only by insert, so insert and insertAndGetId write through different adapters.
     */
    public final RadioInsertReplaceAdapter upsertAdapter;
    /**
     * Reusable statement with one placeholder, used by removeTrack.
     */
    public final RadioDeleteByIdStatement deleteByIdStatement;
    /**
     * Reusable statement with one placeholder, used by countTracks.
     */
    public final DeleteEventReminderBeforeStatement deleteEventRemindersBeforeStatement;

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final int removeTrack(long j) {
        // Fails fast when called from inside a suspending transaction, before any statement is
        // borrowed, so nothing needs to be released on that path.
        this.database.assertNotSuspendingTransaction();
        RadioDeleteByIdStatement radioDeleteByIdStatement = this.deleteByIdStatement;
        // acquire borrows the shared compiled statement; the finally block must release it, or
        // later calls could not reuse it. The one placeholder takes j.
        SupportSQLiteStatement acquire = radioDeleteByIdStatement.acquire();
        acquire.bindLong(1, j);
        this.database.beginTransaction();
        try {
            // The result is the number of rows the statement changed, 0 when no row matched j.
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; if executeUpdateDelete
            // throws, the change is rolled back and the statement is still released on the next
            // line.
            this.database.endTransaction();
            radioDeleteByIdStatement.release(acquire);
        }
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final int countTracks(long j) {
        this.database.assertNotSuspendingTransaction();
        DeleteEventReminderBeforeStatement deleteEventReminderBeforeStatement = this.deleteEventRemindersBeforeStatement;
        // Despite the method name, this runs the write statement held in
        // deleteEventRemindersBeforeStatement with j bound. The int returned is the number of rows
        // that statement changed, not a count read by a SELECT.
        SupportSQLiteStatement acquire = deleteEventReminderBeforeStatement.acquire();
        acquire.bindLong(1, j);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            deleteEventReminderBeforeStatement.release(acquire);
        }
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final ContentTimer findTrackByName(String str, int i) {
        // Wraps the inherited implementation in one transaction, so any database work it does
        // commits together or rolls back together; unlike the other methods, it does not call
        // assertNotSuspendingTransaction first.
        this.database.beginTransaction();
        try {
            // A null result passes the cast, but any other ContentTimer subclass throws
            // ClassCastException before the transaction is marked successful.
            RadioEntity findTrackByName = (RadioEntity) super.findTrackByName(str, i);
            this.database.setTransactionSuccessful();
            return findTrackByName;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final List getTracksByLimit(int i) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM radio WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        // The first placeholder is hardware_model, bound to 0, so only rows whose flag maps to
        // false are returned. The second is the row limit: in SQLite, i = 0 yields an empty list
        // and a negative i removes the limit.
        acquire.bindLong(1, 0);
        acquire.bindLong(2, i);
        this.database.assertNotSuspendingTransaction();
        // The false argument tells DBUtil not to copy the cursor, so rows are read straight from
        // the live cursor, which must be closed in finally.
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            // Column positions are looked up by name, so the mapping does not depend on column
            // order in SELECT *; a missing column throws IllegalArgumentException before any row
            // is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "sleep");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "preferences");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            // The list is sized to the cursor's row count, so it never grows while rows are added.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // Each text column is checked with isNull, so SQL NULL becomes a Java null.
                // hardware_model is stored as an int and turned into a boolean by testing for
                // nonzero, so 0 gives false and 1 or 2 give true. image_id goes through the static
                // EqualizerConverters.toImageRef.
                arrayList.add(new RadioEntity(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.getInt(columnIndexOrThrow8) != 0, EqualizerConverters.toImageRef(query.getInt(columnIndexOrThrow9))));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query is returned to Room's pool, and both happen
            // even if the mapping throws.
            query.close();
            acquire.release();
        }
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final long insert(ContentTimer contentTimer) {
        // The cast fails with ClassCastException for any ContentTimer that is not a RadioEntity,
        // before a transaction is opened.
        RadioEntity radioEntity = (RadioEntity) contentTimer;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The entity is written through upsertAdapter, and the id the adapter reports is
            // returned only after the transaction is marked successful.
            long insertAndReturnId = this.upsertAdapter.insertAndReturnId(radioEntity);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final ContentTimer getTrackByRemoteId(long j) {
        RadioEntity radioEntity;
        // Picks the row whose genre_id is closest to j. For example, with rows whose genre_id is
        // 10 and 25 and j = 20, the distances are 10 and 5, so the 25 row wins. Rows at equal
        // distance have no defined order, so either may come back.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM radio ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, j);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "sleep");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "preferences");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            // moveToFirst is false when the table is empty, and the method then returns null
            // instead of an entity.
            if (query.moveToFirst()) {
                radioEntity = new RadioEntity(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.getInt(columnIndexOrThrow8) != 0, EqualizerConverters.toImageRef(query.getInt(columnIndexOrThrow9)));
            } else {
                radioEntity = null;
            }
            return radioEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final ContentTimer findTrackByKey(String str, long j) {
        RadioEntity radioEntity;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM radio WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        // A null key binds SQL NULL, and filter_selected_origin = NULL is never true in SQL, so a
        // null str always gives a null result.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // j is the target genre_id; among rows with a matching origin, the one with the smallest
        // absolute difference is taken.
        acquire.bindLong(2, j);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "sleep");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "preferences");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            if (query.moveToFirst()) {
                radioEntity = new RadioEntity(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.getInt(columnIndexOrThrow8) != 0, EqualizerConverters.toImageRef(query.getInt(columnIndexOrThrow9)));
            } else {
                radioEntity = null;
            }
            return radioEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final List getTracksByQuery(int i, String str) {
        // The placeholders are taken in order: origin string, image_id value, then row limit.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM radio WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // i is compared with the raw integer stored in image_id, not with the converted value that
        // toImageRef produces when reading.
        acquire.bindLong(2, i);
        // The limit is fixed at 1, so the list holds at most one entity: the matching row with the
        // largest add_event_reminder. For example, matching rows with add_event_reminder 100 and
        // 250 give a list holding only the 250 row.
        acquire.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "sleep");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "preferences");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new RadioEntity(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.getInt(columnIndexOrThrow8) != 0, EqualizerConverters.toImageRef(query.getInt(columnIndexOrThrow9))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final ContentTimer getTrackById(long j) {
        RadioEntity radioEntity;
        // An IN list with a single placeholder behaves like an equality test on
        // action_alarm_notification_dismiss; the first matching row is mapped, or null is returned
        // when none match.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM radio WHERE action_alarm_notification_dismiss IN (?)", 1);
        acquire.bindLong(1, j);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "sleep");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "preferences");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            if (query.moveToFirst()) {
                radioEntity = new RadioEntity(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.getInt(columnIndexOrThrow8) != 0, EqualizerConverters.toImageRef(query.getInt(columnIndexOrThrow9)));
            } else {
                radioEntity = null;
            }
            return radioEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final List getRecentTracks(int i) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM radio ORDER BY add_event_reminder DESC LIMIT ?", 1);
        // i is the row limit; rows come newest first by add_event_reminder, with no filter.
        acquire.bindLong(1, i);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "sleep");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "preferences");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new RadioEntity(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.getInt(columnIndexOrThrow8) != 0, EqualizerConverters.toImageRef(query.getInt(columnIndexOrThrow9))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final long insertAndGetId(ContentTimer contentTimer) {
        // The cast fails with ClassCastException for any ContentTimer that is not a RadioEntity.
        RadioEntity radioEntity = (RadioEntity) contentTimer;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // This goes through insertAdapter rather than the upsertAdapter used by insert, and
            // returns the id that adapter reports.
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(radioEntity);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Builds every adapter and statement once against the given database. The adapters that take
     * this are kept in fields, as are the two pooled statements reused by removeTrack and
     * countTracks.
     */
    public RadioConverters(TunesDatabase_Impl tunesDatabase_Impl) {
        this.database = tunesDatabase_Impl;
        this.converters = new EqualizerConverters();
        this.insertAdapter = new RadioInsertIgnoreAdapter(this, tunesDatabase_Impl);
        this.upsertAdapter = new RadioInsertReplaceAdapter(this, tunesDatabase_Impl);
        new RadioDeleteAdapter(tunesDatabase_Impl);
        this.deleteAdapter = new RadioUpdateAdapter(this, tunesDatabase_Impl);
        new RadioDeleteOutdatedStatement(tunesDatabase_Impl);
        new DeleteByProgramReminderStatement(tunesDatabase_Impl);
        this.deleteEventRemindersBeforeStatement = new DeleteEventReminderBeforeStatement(tunesDatabase_Impl);
        new DeleteByEventReminderInStatement(tunesDatabase_Impl);
        new DeleteAllRadiosStatement(tunesDatabase_Impl);
        this.deleteByIdStatement = new RadioDeleteByIdStatement(tunesDatabase_Impl);
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final int replaceTracks(List list) {
        // The SQL is built on each call because the number of placeholders depends on the list
        // size. For example, a list of ids 3 and 7 gives IN (?,?).
        StringBuilder m = q$$ExternalSyntheticOutline0.m(this.database, "DELETE FROM radio WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(m, list.size());
        m.append(")");
        String sb = m.toString();
        // This statement is compiled fresh on every call and is not taken from the pool used by
        // the fixed-text statements.
        SupportSQLiteStatement compileStatement = this.database.compileStatement(sb);
        int i = 1;
        // Elements are read as Long, so a list holding any other type throws ClassCastException
        // while binding. A null element binds SQL NULL, which matches no row in an IN list.
        // Placeholders are numbered from 1 in list order.
        for (Long next : (List<Long>) list) {
            if (next == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, next.longValue());
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            // Returns the number of rows deleted; ids that match no row add nothing to the count.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final int updateTracks(ArrayList arrayList) {
        // With a list of ids 5 and 9, the text ends in (?,?), making three placeholders in all,
        // because the SET value takes the first one.
        StringBuilder m = q$$ExternalSyntheticOutline0.m(this.database, "UPDATE radio SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        StringUtil.appendPlaceholders(m, arrayList.size());
        m.append(")");
        String sb = m.toString();
        SupportSQLiteStatement compileStatement = this.database.compileStatement(sb);
        // hardware_model is set to 1; the ids follow from the second placeholder on
        compileStatement.bindLong(1, 1);
        int i = 2;
        // Elements are read as Long; a null element binds SQL NULL and so updates no row.
        for (Long next : (ArrayList<Long>) arrayList) {
            if (next == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, next.longValue());
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            // Returns the number of rows whose hardware_model was set, which can be fewer than the
            // list size when some ids match nothing.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final List getTracksByIds(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public final int updateTrack(Identifiable identifiable) {
        // The cast goes through Object because Identifiable and RadioEntity are not related in a
        // way the compiler accepts directly; a non-RadioEntity argument throws ClassCastException
        // at run time.
        RadioEntity radioEntity = (RadioEntity) (Object) identifiable;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The int returned is whatever the adapter's handle reports for this one entity,
            // committed only if handle returns normally.
            int handle = this.deleteAdapter.handle(radioEntity);
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }
}
