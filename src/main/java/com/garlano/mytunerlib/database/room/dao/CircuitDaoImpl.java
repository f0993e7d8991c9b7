/*
 * Maps rows of the SQLite table circuit to CircuitEntity objects and writes them back through
 * Room, as the BaseStationProvider used by TunesDatabase_Impl. Writes go through adapter objects
 * made in the constructor or through compiled statements. Each write runs between beginTransaction
 * and endTransaction, and setTransactionSuccessful is called only after the write returns, so an
 * exception rolls the work back. All three read methods (getTrackById, getRecentTracks,
 * getTrackByRemoteId) turn a cursor row into an entity the same way, and findTrackByKey,
 * getTracksByQuery and getTracksByLimit open an outer transaction and call two of them.
 */
package com.garlano.mytunerlib.database.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.data.CircuitEntity;
import com.garlano.mytunerlib.core.data.query.filter.AvailableState;
import com.garlano.mytunerlib.core.data.query.filter.CircuitState;
import com.garlano.mytunerlib.core.data.query.filter.UnavailableState;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.suppress.EmptyHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.room.util.StringUtil;
import kotlin.collections.CollectionsKt;
import androidx.room.util.CursorUtil;

public final class CircuitDaoImpl extends BaseStationProvider {
    /**
     * Every method here goes through this database for statements, queries and transactions; it is
     * the instance passed to the constructor.
     */
    public final RoomDatabase database;
    public final CircuitInsertIgnoreAdapter insertIgnoreAdapter;
    public final CircuitInsertReplaceAdapter insertReplaceAdapter;
    public final CircuitUpdateAdapter updateAdapter;
    public final EmptyHolder converter = new EmptyHolder();
    /**
     * A single statement shared by all calls to countTracks; each call acquires it and must
     * release it afterwards so the next call can use it.
     */
    public final CircuitDeleteByIdStatement deleteByIdStatement;

    /**
     * Builds the adapters and statements on the given database before any method runs; the write
     * methods rely on the fields set here being non-null.
     */
    public CircuitDaoImpl(TunesDatabase_Impl database) {
        this.database = database;
        this.insertIgnoreAdapter = new CircuitInsertIgnoreAdapter(this, database);
        this.insertReplaceAdapter = new CircuitInsertReplaceAdapter(this, database);
        new CircuitDeleteAdapter(database);
        this.updateAdapter = new CircuitUpdateAdapter(this, database);
        new CircuitQueryStatement(database);
        new CircuitBatchStatement(database);
        this.deleteByIdStatement = new CircuitDeleteByIdStatement(database);
        new CircuitClearStatement(database);
        new CircuitTrimStatement(database);
    }

    @Override
    public List getTracksByIds(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List insertAndReturnIdsList = this.insertIgnoreAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int countTracks(long id) {
        this.database.assertNotSuspendingTransaction();
        // The statement has a single parameter, and the id is bound to it before the transaction
        // opens.
        SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
        acquire.bindLong(1, id);
        this.database.beginTransaction();
        try {
            // The result is the number of rows the statement changed, as reported by
            // executeUpdateDelete; it is 0 when no row matches the id.
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            // Release happens in finally after endTransaction, so the shared statement goes back
            // to deleteByIdStatement even when execution throws.
            this.deleteByIdStatement.release(acquire);
        }
    }

    @Override
    public ContentTimer getTrackById(long id) {
        CircuitDaoImpl circuitDao_Impl = this;
        // IN with one bound value acts as an equality test on the id column.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM circuit WHERE action_alarm_notification_dismiss IN (?)", 1);
        roomSQLiteQuery.bindLong(1, id);
        circuitDao_Impl.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(circuitDao_Impl.database, roomSQLiteQuery, false);
        try {
            // Column indexes are looked up by name, so a renamed or missing column throws here,
            // before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "problem");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "computed");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "team_name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "stopped");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            CircuitEntity circuitEntity = null;
            String string = null;
            // Only the first row is used; with no match the method returns null.
            if (cursor.moveToFirst()) {
                long circuitId = cursor.getLong(columnIndexOrThrow);
                long problem = cursor.getLong(columnIndexOrThrow2);
                long eventReminder = cursor.getLong(columnIndexOrThrow3);
                // The computed column stores an index into a two-element list, so 0 gives
                // UnavailableState and 1 gives AvailableState. Any other stored value throws
                // IndexOutOfBoundsException.
                CircuitState circuitState = (CircuitState) CollectionsKt.listOf(new CircuitState[]{UnavailableState.instance, AvailableState.instance}).get(cursor.getInt(columnIndexOrThrow4));
                circuitDao_Impl.converter.getClass();
                // The three text columns may be NULL and map to null fields; the fallback variable
                // named string is also null, so all three are handled alike.
                circuitEntity = new CircuitEntity(circuitId, problem, eventReminder, circuitState, cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6), !cursor.isNull(columnIndexOrThrow7) ? cursor.getString(columnIndexOrThrow7) : string);
            }
            return circuitEntity;
        } finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    @Override
    public int updateTracks(ArrayList arrayList) {
        return 0;
    }

    @Override
    public int replaceTracks(List list) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM circuit WHERE action_alarm_notification_dismiss IN (");
        // One placeholder is added per list element, so a list of three ids gives "IN (?,?,?)".
        StringUtil.appendPlaceholders(sb, list.size());
        sb.append(")");
        // The SQL changes with the list size, so the statement is compiled fresh on each call and
        // is not taken from a shared pool.
        SupportSQLiteStatement compileStatement = this.database.compileStatement(sb.toString());
        int i = 1;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Long l = (Long) it.next();
            // Binding is 1-based and follows the list order. A null element is bound as SQL NULL,
            // which matches no row, so it deletes nothing.
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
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
    public List getRecentTracks(int i) {
        CircuitDaoImpl circuitDao_Impl = this;
        // The bound value caps the row count. There is no ORDER BY, so which rows come back and in
        // what order is left to SQLite.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM circuit LIMIT ?", 1);
        roomSQLiteQuery.bindLong(1, i);
        circuitDao_Impl.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(circuitDao_Impl.database, roomSQLiteQuery, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "problem");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "computed");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "team_name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "stopped");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            // The list is presized to the cursor's row count, so it never grows while the rows are
            // read.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // Each row is mapped the same way as in getTrackById, including the 0/1 index into the
            // state list for the computed column.
            while (cursor.moveToNext()) {
                long circuitId = cursor.getLong(columnIndexOrThrow);
                long problem = cursor.getLong(columnIndexOrThrow2);
                long eventReminder = cursor.getLong(columnIndexOrThrow3);
                CircuitState circuitState = (CircuitState) CollectionsKt.listOf(new CircuitState[]{UnavailableState.instance, AvailableState.instance}).get(cursor.getInt(columnIndexOrThrow4));
                circuitDao_Impl.converter.getClass();
                arrayList.add(new CircuitEntity(circuitId, problem, eventReminder, circuitState, cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6), cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7)));
            }
            return arrayList;
        } finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    @Override
    public int removeTrack(long id) {
        return 0;
    }

    @Override
    public long insert(ContentTimer contentTimer) {
        CircuitEntity circuitEntity = (CircuitEntity) contentTimer;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.insertReplaceAdapter.insertAndReturnId(circuitEntity);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public ContentTimer findTrackByKey(String str, long reminder) {
        this.database.beginTransaction();
        try {
            CircuitEntity findNearestByReminder = getTrackByRemoteId(reminder);
            this.database.setTransactionSuccessful();
            return findNearestByReminder;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List getTracksByQuery(int i, String str) {
        this.database.beginTransaction();
        try {
            List circuitsLimit = getRecentTracks(1);
            this.database.setTransactionSuccessful();
            return circuitsLimit;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List getTracksByLimit(int i) {
        this.database.beginTransaction();
        try {
            List circuitsLimit = getRecentTracks(i);
            this.database.setTransactionSuccessful();
            return circuitsLimit;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public ContentTimer findTrackByName(String str, int i) {
        this.database.beginTransaction();
        try {
            CircuitEntity circuitEntity = (CircuitEntity) super.findTrackByName(str, i);
            this.database.setTransactionSuccessful();
            return circuitEntity;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long insertAndGetId(ContentTimer contentTimer) {
        CircuitEntity circuitEntity = (CircuitEntity) contentTimer;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.insertIgnoreAdapter.insertAndReturnId(circuitEntity);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updateTrack(Identifiable identifiable) {
        // The cast goes through Object because Identifiable and CircuitEntity are cast across
        // types here. A non-CircuitEntity argument still throws ClassCastException.
        CircuitEntity circuitEntity = (CircuitEntity) (Object) identifiable;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns whatever count updateAdapter.handle reports for this entity, inside the
            // transaction.
            int handle = this.updateAdapter.handle(circuitEntity);
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garlano.mytunerlib.data.BaseStationProvider
    public CircuitEntity getTrackByRemoteId(long reminder) {
        // Sorting by absolute distance picks the row whose add_event_reminder is closest to the
        // argument. For rows holding 100, 250 and 400 and an argument of 300, the distances are
        // 200, 50 and 100, so the 250 row is returned. Which row wins a tie is not fixed by the
        // SQL.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM circuit ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        roomSQLiteQuery.bindLong(1, reminder);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, roomSQLiteQuery, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "problem");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "computed");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "team_name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "stopped");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            CircuitEntity circuitEntity = null;
            String string = null;
            // Mapping matches getTrackById: at most one entity, null when the table is empty, and
            // a stored computed value other than 0 or 1 throws.
            if (cursor.moveToFirst()) {
                long circuitId = cursor.getLong(columnIndexOrThrow);
                long problem = cursor.getLong(columnIndexOrThrow2);
                long eventReminder = cursor.getLong(columnIndexOrThrow3);
                CircuitState circuitState = (CircuitState) CollectionsKt.listOf(new CircuitState[]{UnavailableState.instance, AvailableState.instance}).get(cursor.getInt(columnIndexOrThrow4));
                this.converter.getClass();
                circuitEntity = new CircuitEntity(circuitId, problem, eventReminder, circuitState, cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6), !cursor.isNull(columnIndexOrThrow7) ? cursor.getString(columnIndexOrThrow7) : string);
            }
            return circuitEntity;
        } finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }
}
