/*
 * Reads and writes rows of the SQLite table exceptions through Room, and maps each row to an
 * ExceptionEntity that the overridden BaseStationProvider methods return either as a ContentTimer
 * or inside raw lists. Each read binds its parameters to a pooled RoomSQLiteQuery and runs it
 * through DBUtil.query. It then turns each cursor row into an entity with the two shared
 * converters, and closes the cursor and releases the query in finally. Every write runs inside a
 * transaction that is marked successful only after the statement or adapter returns, so an
 * exception rolls it back. The hardware_model column works as a flag: updateTracks sets it to 1
 * for the given ids, and getTracksByLimit returns only rows where it is 0.
 */
package com.garlano.mytunerlib.database.dao.exceptions;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.entities.ExceptionEntity;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.sync2.internal.convert.BreachReportConverter;
import com.garlano.mytunerlib.domain.ImageRef;
import com.garlano.mytunerlib.domain.BreachReport;
import com.garlano.mytunerlib.database.EqualizerConverters;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

/**
 * Holds one database, two insert adapters, one entity adapter, two shared statements and two
 * converters; the constructor assigns them all once and every call reuses them.
 */
public final class ExceptionsDao extends BaseStationProvider {

    /**
     * Every query, compiled statement and transaction in this class goes through this database, so
     * all reads and writes see the same connection state.
     */
    public final RoomDatabase database;

    /**
     * Used by getTracksByIds for lists and by insertAndGetId for single entities; both calls run
     * inside a transaction opened here.
     */
    public final ExceptionInsertIgnoreAdapter listInsertionAdapter;

    /**
     * Used only by insert, which returns the row id it produces.
     */
    public final ExceptionInsertReplaceAdapter insertionAdapter;

    /**
     * Used only by updateTrack; its handle result is returned as the count of rows affected.
     */
    public final ExceptionUpdateAdapter deletionAdapter;

    /**
     * Shared statement used by countTracks; each acquire must be matched by a release in finally,
     * or the statement stays checked out.
     */
    public final ExceptionDeleteBeforeStatement deleteByIdStatement;

    /**
     * Shared statement used by removeTrack, with the same acquire and release pairing as
     * deleteByIdStatement.
     */
    public final ExceptionDeleteOutdatedStatement removeByIdStatement;

    /**
     * Turns the int read from image_id into an ImageRef in every row reader in this class.
     */
    public final EqualizerConverters modelConverter;

    /**
     * Turns the int read from times into a BreachReport in every row reader in this class.
     */
    public final BreachReportConverter typeConverter;

    @Override
    public final List getRecentTracks(int limit) {
        // Returns the newest rows by add_event_reminder first; in SQLite a negative LIMIT means no
        // upper bound, so limit -1 returns every row.
        final String sql = "SELECT * FROM exceptions ORDER BY add_event_reminder DESC LIMIT ?";
        // The second argument is the number of bind slots and must match the single ? in the SQL.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        query.bindLong(_argIndex, limit);

        // Room's check that this blocking query is not being run from inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database,query,false);
        try {
            // Each lookup throws if the column is missing from the result, so a renamed column
            // fails here rather than reading the wrong data.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(_cursor, "backups");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
            // Sized from the cursor's row count; an empty table gives an empty list, never null.
            ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int temp;
                long _tmpId;
                // The id, genre_id and add_event_reminder columns are read without a null check,
                // unlike the three text columns.
                _tmpId = _cursor.getLong(columnIndexOrThrow);
                String _tmpNameStation;
                // backups, filter_selected_origin and add_program_reminder are the nullable text
                // columns; each maps SQL NULL to a Java null before calling getString.
                if (_cursor.isNull(columnIndexOrThrow2)) {
                    _tmpNameStation = null;
                } else {
                    _tmpNameStation = _cursor.getString(columnIndexOrThrow2);
                }
                String _tmpNameStation2;
                if (_cursor.isNull(columnIndexOrThrow3)) {
                    _tmpNameStation2 = null;
                } else {
                    _tmpNameStation2 = _cursor.getString(columnIndexOrThrow3);
                }
                long _tmpListenersNumber;
                _tmpListenersNumber = _cursor.getLong(columnIndexOrThrow4);
                final long _tmpClickOnStation;
                _tmpClickOnStation = _cursor.getLong(columnIndexOrThrow5);
                String _tmpStreamStation;
                if (_cursor.isNull(columnIndexOrThrow6)) {
                    _tmpStreamStation = null;
                } else {
                    _tmpStreamStation = _cursor.getString(columnIndexOrThrow6);
                }
                // Any non-zero value becomes true, so both 1 and 2 read as true and only 0 reads
                // as false.
                temp = _cursor.getInt(columnIndexOrThrow7);
                boolean _tmpMusicButtons;
                _tmpMusicButtons = temp != 0;

                final int _tmpRank;
                _tmpRank = _cursor.getInt(columnIndexOrThrow8);

                // The converter gets the raw int, and the entity stores only the converted
                // ImageRef.
                final ImageRef _tmpDialogUrl=modelConverter.toImageRef(_tmpRank);

                final int _tmpHits;
                _tmpHits = _cursor.getInt(columnIndexOrThrow9);

                final BreachReport _tmpListedStation=typeConverter.toBreachReport(_tmpHits);
                final ExceptionEntity _item;
                // The arguments follow the column order id, backups, filter_selected_origin,
                // genre_id, add_event_reminder, add_program_reminder, flag, ImageRef,
                // BreachReport; a change to the constructor must be repeated in all six row
                // readers in this class.
                _item = new ExceptionEntity(_tmpId,_tmpNameStation,_tmpNameStation2,_tmpListenersNumber,_tmpClickOnStation,_tmpStreamStation,_tmpMusicButtons,_tmpDialogUrl,_tmpListedStation);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    @Override
    public final int countTracks(long id) {
        // Runs the statement held by deleteByIdStatement with id as its only parameter and returns
        // the number of rows that executeUpdateDelete reports.
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released only after it ends,
        // so it is never given back while still in use.
        SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            final int _result;
            _result = _stmt.executeUpdateDelete();
            // Reached only if executeUpdateDelete did not throw; without this call, endTransaction
            // rolls the change back.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(_stmt);
        }
    }

    @Override
    public final List getTracksByIds(List tracks) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Inserts every entity in the list within one transaction and returns the row ids the
            // adapter reports, in the adapter's order; if any insert throws, none of them are
            // kept.
            List returnValue = listInsertionAdapter.insertAndReturnIdsList(tracks);
            database.setTransactionSuccessful();
            return returnValue;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int updateTracks(ArrayList ids) {
        // Builds the IN list at run time, because its length depends on the size of ids.
        String _sql = "UPDATE exceptions SET hardware_model = ? WHERE action_alarm_notification_dismiss in (";

        StringBuilder _stringBuilder = q$$ExternalSyntheticOutline0.m(database, _sql);

        int _argsSize = ids.size();

        // Appends one ? per id, separated by commas; for example, three ids give in (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);

        _stringBuilder.append(")");
        _sql = _stringBuilder.toString();

        // Compiled for this call only, since the SQL text changes with the number of ids.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);

        int _argIndex = 1;

        // Slot 1 is the new hardware_model value, 1, which removes these rows from
        // getTracksByLimit because that query requires 0.
        int _tmpAddProgramReminder = 1;
        _stmt.bindLong(_argIndex, _tmpAddProgramReminder);

        // The ids start at slot 2 because slot 1 holds the flag; for example, ids [4, 7] bind 1,
        // 4, 7 and return 2 if both rows exist.
        _argIndex = 2;
        // The cast is unchecked, so an element that is not a Long throws ClassCastException here,
        // before any transaction begins.
        for (Long id : (ArrayList<Long>) ids) {
            if (id == null) {
                // A null id binds SQL NULL, which never matches under IN, so it changes no row.
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, id);
            }
            _argIndex ++;
        }

        // Only the execution runs inside the transaction; building and binding the statement
        // happen before it and cannot be rolled back.
        database.beginTransaction();
        try {
            final int _result;
            _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final ContentTimer getTrackById(long id) {
            // An IN list with a single placeholder works as an equality test on the id column.
            final String sql = "SELECT * FROM exceptions WHERE action_alarm_notification_dismiss IN (?)";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        query.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database,query,false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(_cursor, "backups");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
            // Stays null when no row has this id, so callers get null rather than an exception.
            ExceptionEntity _result = null;
            // Only the first row is read; the id match is expected to give at most one row.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(columnIndexOrThrow);
                final String _tmpNameStation;
                if (_cursor.isNull(columnIndexOrThrow2)) {
                    _tmpNameStation = null;
                } else {
                    _tmpNameStation = _cursor.getString(columnIndexOrThrow2);
                }
                final String _tmpNameStation2;
                if (_cursor.isNull(columnIndexOrThrow3)) {
                    _tmpNameStation2 = null;
                } else {
                    _tmpNameStation2 = _cursor.getString(columnIndexOrThrow3);
                }
                final long _tmpListenersNumber;

                _tmpListenersNumber = _cursor.getLong(columnIndexOrThrow4);

                final long _tmpClickOnStation;

                _tmpClickOnStation = _cursor.getLong(columnIndexOrThrow5);

                final String _tmpStreamStation;
                if (_cursor.isNull(columnIndexOrThrow6)) {
                    _tmpStreamStation = null;
                } else {
                    _tmpStreamStation = _cursor.getString(columnIndexOrThrow6);
                }

                final boolean _tmpMusicButtons;
                final int _tmpSubtitle;
                _tmpSubtitle = _cursor.getInt(columnIndexOrThrow7);
                _tmpMusicButtons = _tmpSubtitle != 0;

                final int _tmpRank;
                _tmpRank = _cursor.getInt(columnIndexOrThrow8);

                final ImageRef _tmpDialogUrl=modelConverter.toImageRef(_tmpRank);

                final int _tmpHits;
                _tmpHits = _cursor.getInt(columnIndexOrThrow9);

                final BreachReport _tmpListedStation=typeConverter.toBreachReport(_tmpHits);
                // The entity is built with the same argument order as in getRecentTracks.
                _result = new ExceptionEntity(_tmpId,_tmpNameStation,_tmpNameStation2,_tmpListenersNumber,_tmpClickOnStation,_tmpStreamStation,_tmpMusicButtons,_tmpDialogUrl,_tmpListedStation);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    @Override
    public final long insert(ContentTimer item) {
        // Any ContentTimer that is not an ExceptionEntity throws ClassCastException here, before
        // the transaction opens.
        final ExceptionEntity entity = (ExceptionEntity)item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();

        try {
            final long returnValue;
            // Goes through insertionAdapter, not listInsertionAdapter as insertAndGetId does, so
            // the two insert paths may treat conflicts differently.
            returnValue = insertionAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return returnValue;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int replaceTracks(List tracks) {
        // Deletes the rows whose id appears in the list and returns how many were removed.
        final String _sql = "DELETE FROM exceptions WHERE action_alarm_notification_dismiss IN (";
        final StringBuilder _stringBuilder = q$$ExternalSyntheticOutline0.m(database, _sql);
        // One placeholder per list entry; for example, [3, null, 9] gives IN (?,?,?) bound to 3,
        // NULL and 9, and at most two rows are deleted because NULL matches nothing.
        final int _argsSize = tracks.size();
        // An empty list yields IN (), which SQLite accepts and which matches no rows, so the call
        // returns 0.
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        _stringBuilder.append(")");
        final String _sql2 = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql2);
        int _argIndex = 1;
        // Binding starts at slot 1 here because this statement has no parameter ahead of the ids.
        for (Long id : (List<Long>) tracks) {
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, id);
            }
            _argIndex ++;
        }

        database.beginTransaction();
        try {
            final int _result;
            _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List getTracksByLimit(int limit) {
        // Returns only rows whose hardware_model is 0, newest add_event_reminder first, so rows
        // marked by updateTracks are left out.
        final String sql = "SELECT * FROM exceptions WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        // Slot 1 gets the fixed flag value 0, and limit goes into slot 2 for the LIMIT clause.
        final int _tmp = 0;

        query.bindLong(_argIndex, _tmp);

        _argIndex = 2;
        query.bindLong(_argIndex, limit);

        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database,query,false);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(_cursor, "backups");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
            final List result = new ArrayList(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ExceptionEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(columnIndexOrThrow);
                final String _tmpNameStation;
                if (_cursor.isNull(columnIndexOrThrow2)) {
                    _tmpNameStation = null;
                } else {
                    _tmpNameStation = _cursor.getString(columnIndexOrThrow2);
                }
                final String _tmpNameStation2;
                if (_cursor.isNull(columnIndexOrThrow3)) {
                    _tmpNameStation2 = null;
                } else {
                    _tmpNameStation2 = _cursor.getString(columnIndexOrThrow3);
                }
                final long _tmpListenersNumber = _cursor.getLong(columnIndexOrThrow4);
                final long _tmpClickOnStation = _cursor.getLong(columnIndexOrThrow5);
                final String _tmpStreamStation;
                if (_cursor.isNull(columnIndexOrThrow6)) {
                    _tmpStreamStation = null;
                } else {
                    _tmpStreamStation = _cursor.getString(columnIndexOrThrow6);
                }
                final int _tmpMusicButtons;
                _tmpMusicButtons = _cursor.getInt(columnIndexOrThrow7);
                boolean _tmpMusicButtons2;
                _tmpMusicButtons2 = (_tmpMusicButtons != 0 ? true : false);

                final int _tmpRank;
                _tmpRank = _cursor.getInt(columnIndexOrThrow8);

                final ImageRef _tmpDialogUrl=modelConverter.toImageRef(_tmpRank);

                final int _tmpHits;
                _tmpHits = _cursor.getInt(columnIndexOrThrow9);

                final BreachReport _tmpListedStation=typeConverter.toBreachReport(_tmpHits);
                _item = new ExceptionEntity(_tmpId,_tmpNameStation,_tmpNameStation2,_tmpListenersNumber,_tmpClickOnStation,_tmpStreamStation,_tmpMusicButtons2,_tmpDialogUrl,_tmpListedStation);
                result.add(_item);
            }
            return result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    @Override
    public final List getTracksByQuery(int limit, String filter) {
        final String sql = "SELECT * FROM exceptions WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 3);
        int _argIndex = 1;
        // A null filter binds SQL NULL, and = NULL is never true in SQL, so the result is an empty
        // list.
        if (filter == null) {
            query.bindNull(_argIndex);
        } else {
            query.bindString(_argIndex, filter);
        }

        _argIndex = 2;
        query.bindLong(_argIndex, limit);

        _argIndex = 3;
        final int _tmp = 1;

        query.bindLong(_argIndex, _tmp);

        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database,query,false);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(_cursor, "backups");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
            final List result = new ArrayList(_cursor.getCount());

            // Each matching row is mapped exactly as in getRecentTracks, with the flag, ImageRef
            // and BreachReport derived from their int columns.
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(columnIndexOrThrow);

                String _tmpNameStation;
                if (_cursor.isNull(columnIndexOrThrow2)) {
                    _tmpNameStation = null;
                } else {
                    _tmpNameStation = _cursor.getString(columnIndexOrThrow2);
                }

                String _tmpNameStation2;
                if (_cursor.isNull(columnIndexOrThrow3)) {
                    _tmpNameStation2 = null;
                } else {
                    _tmpNameStation2 = _cursor.getString(columnIndexOrThrow3);
                }

                long _tmpListenersNumber = _cursor.getLong(columnIndexOrThrow4);
                long _tmpClickOnStation = _cursor.getLong(columnIndexOrThrow5);

                String _tmpStreamStation;
                if (_cursor.isNull(columnIndexOrThrow6)) {
                    _tmpStreamStation = null;
                } else {
                    _tmpStreamStation = _cursor.getString(columnIndexOrThrow6);
                }

                int _tmpMusicButtons;
                boolean _tmpMusicButtons2;
                _tmpMusicButtons = _cursor.getInt(columnIndexOrThrow7);
                _tmpMusicButtons2 = _tmpMusicButtons != 0 ? true : false;

                final int _tmpRank;
                _tmpRank = _cursor.getInt(columnIndexOrThrow8);

                ImageRef _tmpDialogUrl=modelConverter.toImageRef(_tmpRank);

                final int _tmpHits;
                _tmpHits = _cursor.getInt(columnIndexOrThrow9);

                BreachReport _tmpListedStation=typeConverter.toBreachReport(_tmpHits);

                final ExceptionEntity _item;
                _item = new ExceptionEntity(_tmpId,_tmpNameStation,_tmpNameStation2,_tmpListenersNumber,_tmpClickOnStation,_tmpStreamStation,_tmpMusicButtons2,_tmpDialogUrl,_tmpListedStation);

                result.add(_item);
            }
            return result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    @Override
    public final ContentTimer findTrackByKey(String filter, long genreId) {
        // Picks the single row with this filter value whose genre_id is closest to genreId; for
        // example, genre_id values 10, 14 and 20 with genreId 15 give distances 5, 1 and 5, so the
        // row with 14 is returned.
        final String sql = "SELECT * FROM exceptions WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;

        // As in getTracksByQuery, a null filter binds NULL and matches no row, so the method
        // returns null.
        if (filter == null) {
            query.bindNull(_argIndex);
        } else {
            query.bindString(_argIndex, filter);
        }

        _argIndex = 2;

        query.bindLong(_argIndex, genreId);

        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database,query,false);

        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(_cursor, "backups");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(_cursor, "times");

            // Stays null when no row has this filter value; when two rows are equally close, the
            // SQL does not fix which one comes first.
            ExceptionEntity _result = null;

            if (_cursor.moveToFirst()) {
                long _tmpId = _cursor.getLong(columnIndexOrThrow);

                String _tmpNameStation;
                if (_cursor.isNull(columnIndexOrThrow2)) {
                    _tmpNameStation = null;
                } else {
                    _tmpNameStation = _cursor.getString(columnIndexOrThrow2);
                }

                String _tmpNameStation2;
                if (_cursor.isNull(columnIndexOrThrow3)) {
                    _tmpNameStation2 = null;
                } else {
                    _tmpNameStation2 = _cursor.getString(columnIndexOrThrow3);
                }

                long _tmpListenersNumber = _cursor.getLong(columnIndexOrThrow4);
                long _tmpClickOnStation = _cursor.getLong(columnIndexOrThrow5);

                String _tmpStreamStation;
                if (_cursor.isNull(columnIndexOrThrow6)) {
                    _tmpStreamStation = null;
                } else {
                    _tmpStreamStation = _cursor.getString(columnIndexOrThrow6);
                }

                int _tmpMusicButtons;
                boolean _tmpMusicButtons2;
                _tmpMusicButtons = _cursor.getInt(columnIndexOrThrow7);
                _tmpMusicButtons2 = _tmpMusicButtons != 0 ? true : false;

                final int _tmpRank;
                _tmpRank = _cursor.getInt(columnIndexOrThrow8);

                ImageRef _tmpDialogUrl=modelConverter.toImageRef(_tmpRank);

                final int _tmpHits;
                _tmpHits = _cursor.getInt(columnIndexOrThrow9);

                BreachReport _tmpListedStation=typeConverter.toBreachReport(_tmpHits);

                // The entity is built from the columns in the same order as the other readers.
                _result=new ExceptionEntity(_tmpId,_tmpNameStation,_tmpNameStation2,_tmpListenersNumber,_tmpClickOnStation,_tmpStreamStation,_tmpMusicButtons2,_tmpDialogUrl,_tmpListedStation);

            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    @Override
    public final ContentTimer findTrackByName(String name, int attempts) {
        // Whatever database work the inherited findTrackByName does runs in one transaction opened
        // here, so it commits together or rolls back together if it throws.
        database.beginTransaction();
        try {
            // The result is cast to ExceptionEntity, so a non-null result of any other
            // ContentTimer type throws ClassCastException, and the transaction then rolls back.
            final ExceptionEntity returnValue = (ExceptionEntity) super.findTrackByName(name, attempts);
            database.setTransactionSuccessful();
            return returnValue;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final long insertAndGetId(ContentTimer item) {
        // Same flow as insert, but it uses listInsertionAdapter, the adapter that getTracksByIds
        // also uses for lists.
        final ExceptionEntity entity = (ExceptionEntity)item;

        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long returnValue = listInsertionAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return returnValue;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int updateTrack(Identifiable nationCode) {
        // The cast goes through Object, so it compiles whatever the declared type relation is, and
        // it throws ClassCastException at run time unless nationCode is an ExceptionEntity.
        final ExceptionEntity exceptionEntity = (ExceptionEntity) (Object) nationCode;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The adapter's handle result is returned as the count of rows affected; the work is
            // kept only if handle returns without throwing.
            final int _result = deletionAdapter.handle(exceptionEntity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    public ExceptionsDao(TunesDatabase_Impl database) {
        // The converters are assigned before any adapter receives this, so they are already set if
        // an adapter reads them through that reference.
        this.modelConverter = new EqualizerConverters();
        this.typeConverter = new BreachReportConverter();
        this.database = database;
        // Both insert adapters get this DAO and the same database that every query in the class
        // uses.
        this.listInsertionAdapter = new ExceptionInsertIgnoreAdapter(this, database);
        this.insertionAdapter = new ExceptionInsertReplaceAdapter(this, database);

        /* unused variable */
        new ExceptionDeleteAdapter(database);

        // Kept in the field named deletionAdapter, which updateTrack calls.
        final ExceptionUpdateAdapter _singleDeletionReturnsNewInstance = new ExceptionUpdateAdapter(this, database);
        this.deletionAdapter = _singleDeletionReturnsNewInstance;

        /* unused variable */
        new ExceptionDeleteByIdStatement(database);
        /* unused variable */
        new ExceptionDeleteByProgramReminderStatement(database);
        // Kept as deleteByIdStatement, the shared statement used by countTracks.
        final ExceptionDeleteBeforeStatement _rangeDeletionCountInSeconds = new ExceptionDeleteBeforeStatement(database);
        this.deleteByIdStatement = _rangeDeletionCountInSeconds;

        /* unused variable */
        new ExceptionDeleteInStatement(database);
        /* unused variable */
        new ExceptionDeleteAllStatement(database);
        // Kept as removeByIdStatement, the shared statement used by removeTrack.
        final ExceptionDeleteOutdatedStatement _rangeRemovalCountInSeconds = new ExceptionDeleteOutdatedStatement(database);
        this.removeByIdStatement = _rangeRemovalCountInSeconds;
    }

    @Override
    public final int removeTrack(long id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = removeByIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            int _result;
            _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            // Released after endTransaction, following the same order as countTracks, so the
            // statement is not reused while its transaction is still open.
            removeByIdStatement.release(_stmt);
        }
    }

    @Override
    public final ContentTimer getTrackByRemoteId(long remoteId) {
        // Like findTrackByKey but with no filter_selected_origin condition, so every row is a
        // candidate; for example, genre_id values 2 and 8 with remoteId 6 give distances 4 and 2,
        // so the row with 8 wins.
        final String sql = "SELECT * FROM exceptions ORDER BY ABS(genre_id - ?) ASC LIMIT 1";

        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);

        int _argIndex = 1;

        query.bindLong(_argIndex, remoteId);

        database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(database,query,false);

        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(_cursor, "backups");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(_cursor, "times");

            // An empty table leaves this null, and null is what the method returns.
            ExceptionEntity _result = null;
            if (_cursor.moveToFirst()) {
                long _tmpId = _cursor.getLong(columnIndexOrThrow);
                String _tmpNameStation;
                if (_cursor.isNull(columnIndexOrThrow2)) {
                    _tmpNameStation = null;
                } else {
                    _tmpNameStation = _cursor.getString(columnIndexOrThrow2);
                }
                String _tmpNameStation2;
                if (_cursor.isNull(columnIndexOrThrow3)) {
                    _tmpNameStation2 = null;
                } else {
                    _tmpNameStation2 = _cursor.getString(columnIndexOrThrow3);
                }

                // _tmpOrigin holds genre_id and _tmpGenreId holds add_event_reminder; they are
                // passed in the same constructor positions as in the other readers.
                long _tmpOrigin = _cursor.getLong(columnIndexOrThrow4);
                long _tmpGenreId = _cursor.getLong(columnIndexOrThrow5);

                String _tmpCallLetters;
                if (_cursor.isNull(columnIndexOrThrow6)) {
                    _tmpCallLetters = null;
                } else {
                    _tmpCallLetters = _cursor.getString(columnIndexOrThrow6);
                }

                boolean _tmpAppPrivacy;
                final int _tmpAppPrivacy2;
                _tmpAppPrivacy2 = _cursor.getInt(columnIndexOrThrow7);
                // As in the other readers, any non-zero hardware_model value reads as true.
                _tmpAppPrivacy = _tmpAppPrivacy2 != 0;

                int _tmpListedStation2;
                _tmpListedStation2 = _cursor.getInt(columnIndexOrThrow8);

                ImageRef _tmpListedStation3=modelConverter.toImageRef(_tmpListedStation2);

                int _tmpHasUserProfile2;
                _tmpHasUserProfile2 = _cursor.getInt(columnIndexOrThrow9);

                BreachReport _tmpHasUserProfile3=typeConverter.toBreachReport(_tmpHasUserProfile2);

                // The argument order matches the other five readers, so this call must change
                // along with them if the constructor changes.
                _result=new ExceptionEntity(_tmpId,_tmpNameStation,_tmpNameStation2,_tmpOrigin,_tmpGenreId,_tmpCallLetters,_tmpAppPrivacy,_tmpListedStation3,_tmpHasUserProfile3);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

}
