/*
 * Reads and writes rows of the sequence table through a Room database. Every write opens a
 * transaction on the shared __db, marks it successful only after the statement returns, and ends
 * it in a finally block, so an exception rolls the change back. Writes go through adapter objects
 * built in the constructor, through shared statements that are acquired, bound and released, or
 * through statements compiled per call with one placeholder per list element. The SQL reads bind
 * their arguments to a pooled RoomSQLiteQuery, walk the Cursor and build one StreamMetadata per
 * row from thirteen named columns. The hardware_model column ties two methods together:
 * updateTracks sets it to 1 for chosen ids, and getTracksByLimit returns only rows where it is
 * still 0.
 */
package com.garlano.mytunerlib.database.sequence;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.backend.StreamMetadata;
import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.domain.ImageRef;
import com.garlano.mytunerlib.database.EqualizerConverters;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

/**
 * Overrides BaseStationProvider's methods with SQL against the sequence table and hands rows back
 * as ContentTimer or StreamMetadata values. Methods that take a ContentTimer or Identifiable cast
 * it to StreamMetadata, so any other implementation passed in throws ClassCastException.
 */
public final class SequenceDaoImpl extends BaseStationProvider
{
	/**
	 * Database behind every transaction, statement and query in this class. The same instance is
	 * given to each adapter in the constructor, so their statements run inside the transactions
	 * opened here.
	 */
	public final RoomDatabase __db;
	/**
	 * Insert adapter used by getTracksByIds for whole lists and by insertAndGetId for a single
	 * row.
	 */
	public final SequenceInsertAdapter insertAdapter;
	/**
	 * Insert adapter used only by insert.
	 */
	public final SequenceSingleInsertAdapter singleInsertAdapter;
	/**
	 * Used only by updateTrack; its handle result is returned to the caller unchanged.
	 */
	public final SequenceUpdateAdapter updateAdapter;
	/**
	 * Shared statement used only by removeTrack, which binds a single long at index 1.
	 */
	public final SequenceRemoveByIdStatement removeByIdStatement;
	/**
	 * Shared statement used only by countTracks, which binds a single long at index 1.
	 */
	public final SequenceDeleteByIdStatement deleteByIdStatement;
	/**
	 * __db is stored first, and then each adapter and statement is built on it. The converter
	 * field initializer has already run before this body executes, so the converter is ready when
	 * the read methods use it.
	 */
	public SequenceDaoImpl(TunesDatabase_Impl __db)
	{
		this.__db = __db;
		insertAdapter = new SequenceInsertAdapter(this, __db);
		singleInsertAdapter = new SequenceSingleInsertAdapter(this, __db);
		new SequenceDeleteAdapter(__db);
		updateAdapter = new SequenceUpdateAdapter(this, __db);
		new SequenceHardwareModelStatement(__db);
		new SequenceDeleteAllStatement(__db);
		deleteByIdStatement = new SequenceDeleteByIdStatement(__db);
		new SequenceClearStatement(__db);
		new SequenceUpdateStatement(__db);
		removeByIdStatement = new SequenceRemoveByIdStatement(__db);
	}
	
	/**
	 * Used in each row-mapping block, where toImageRef turns the integer image_id column into an
	 * ImageRef.
	 */
	public final EqualizerConverters converter = new EqualizerConverters();
	
	/**
	 * Inserts every element of p0 through insertAdapter in one transaction and returns the ids
	 * that insertAndReturnIdsList reports. If any single insert throws, setTransactionSuccessful
	 * is skipped and endTransaction rolls back the whole batch, so a partial list is never left
	 * behind.
	 */
	@Override
	public List<Long> getTracksByIds(List p0)
	{
		final List<Long> __result;
		// Room's check that this blocking call is not made inside a suspending transaction. It
		// runs before beginTransaction, so a misuse fails before any data is touched.
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			__result = insertAdapter.insertAndReturnIdsList(p0);
			// Success is marked only after the insert has returned. Reaching finally without this
			// call makes endTransaction discard the work.
			__db.setTransactionSuccessful();
			return __result;
		} finally {
			// Runs on every path, committing if success was marked and rolling back otherwise, so
			// no transaction stays open after an exception.
			__db.endTransaction();
		}
	}
		
		// Runs the inherited lookup inside a single transaction.
		@Override
		public ContentTimer findTrackByName(String name, int limit){
			__db.beginTransaction();
			try {
				// The cast requires the inherited lookup to return a StreamMetadata or null. Any
				// other ContentTimer throws ClassCastException here, and the finally block then
				// ends the transaction without marking it successful.
				ContentTimer result = (StreamMetadata) super.findTrackByName(name, limit);
			__db.setTransactionSuccessful();
			return result;
				} finally {
				__db.endTransaction();
				}
				}
		
	/**
	 * Applies updateAdapter to p0 inside one transaction and returns whatever count handle
	 * reports. An exception from the adapter rolls the update back.
	 */
	@Override
	public int updateTrack(final Identifiable p0)
	{
	int _tmp = 0;
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// The double cast through Object lets an Identifiable reach the StreamMetadata-typed
			// adapter. It still throws ClassCastException at run time if p0 is some other
			// Identifiable.
			_tmp = updateAdapter.handle((StreamMetadata) (Object) p0);
			__db.setTransactionSuccessful();
			return _tmp;
		} finally {
			__db.endTransaction();
		}
	}
	
	/**
	 * Executes the shared removeByIdStatement with p0 bound as its only argument. It returns
	 * executeUpdateDelete's count of affected rows, which is 0 when nothing matched.
	 */
	@Override
	public int removeTrack(final long p0)
	{
	int _tmp = 0;
		__db.assertNotSuspendingTransaction();
		// The statement is acquired and bound before the transaction starts. It is released in
		// finally, after endTransaction, so it goes back to its shared owner for reuse whether or
		// not the update succeeded.
		final SupportSQLiteStatement _stmt = removeByIdStatement.acquire();
		_stmt.bindLong(1, p0);
		__db.beginTransaction();
		try {
			_tmp = _stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
			return _tmp;
		} finally {
			__db.endTransaction();
			removeByIdStatement.release(_stmt);
		}
	}
	
	/**
	 * Returns the one row whose genre_id is nearest to p0, or null when the table is empty. For
	 * genre_id values 10 and 20 and p0 = 14, the distances are 4 and 6, so the row with 10 comes
	 * back. Rows at equal distance have no further ordering, so SQLite decides which of them wins.
	 */
	@Override
	public ContentTimer getTrackByRemoteId(final long p0)
	{
		final String _sql = "SELECT * FROM sequence ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
		// Takes a pooled query sized for one argument. The release in finally hands it back to the
		// pool, so it must not be kept or used after the method returns.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, p0);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false);
		try {
			// Column positions are looked up by name once, before any row is read.
			// getColumnIndexOrThrow throws if the result lacks any of these thirteen columns, so a
			// schema change fails here instead of producing wrong fields.
			final int _cursorIndexOfName_sguid = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
			final int _cursorIndexOfName_iguid = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
			final int _cursorIndexOfOriginGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
			final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
			final int _cursorIndexOfIdentification = CursorUtil.getColumnIndexOrThrow(_cursor, "identify");
			final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted");
			final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "integrity");
			final int _cursorIndexOfSignal = CursorUtil.getColumnIndexOrThrow(_cursor, "production");
			final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "retail");
			final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "yesterday");
			final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
			final int _cursorIndexOfHasHls = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
			final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
			final ContentTimer _result;
			// Only the first row is read. moveToFirst returns false on an empty result, which
			// leads to the null return below.
			if(_cursor.moveToFirst()) {
				final long _tmpName_sguid;
				// This column, together with genre_id, add_event_reminder, hardware_model and
				// image_id, is read as a primitive without an isNull check. The other eight
				// columns are tested first.
				_tmpName_sguid = _cursor.getLong(_cursorIndexOfName_sguid);
				final String _tmpName_iguid;
				// Nullable columns are checked with isNull before reading, so an SQL NULL reaches
				// the String, Long and Integer fields as a Java null rather than as whatever the
				// typed getter would return.
				if (_cursor.isNull(_cursorIndexOfName_iguid)) {
					_tmpName_iguid = null;
				} else {
					_tmpName_iguid = _cursor.getString(_cursorIndexOfName_iguid);
				}
				final long _tmpOriginGuid;
				_tmpOriginGuid = _cursor.getLong(_cursorIndexOfOriginGuid);
				final String _tmpUrl;
				if (_cursor.isNull(_cursorIndexOfUrl)) {
					_tmpUrl = null;
				} else {
					_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
				}
				final String _tmpIdentification;
				if (_cursor.isNull(_cursorIndexOfIdentification)) {
					_tmpIdentification = null;
				} else {
					_tmpIdentification = _cursor.getString(_cursorIndexOfIdentification);
				}
				final Long _tmpTimestamp;
				if (_cursor.isNull(_cursorIndexOfTimestamp)) {
					_tmpTimestamp = null;
				} else {
					_tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
				}
				final Integer _tmpState;
				if (_cursor.isNull(_cursorIndexOfState)) {
					_tmpState = null;
				} else {
					_tmpState = _cursor.getInt(_cursorIndexOfState);
				}
				final Integer _tmpSignal;
				if (_cursor.isNull(_cursorIndexOfSignal)) {
					_tmpSignal = null;
				} else {
					_tmpSignal = _cursor.getInt(_cursorIndexOfSignal);
				}
				final String _tmpMetaId;
				if (_cursor.isNull(_cursorIndexOfMetaId)) {
					_tmpMetaId = null;
				} else {
					_tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
				}
				final String _tmpMetadata;
				if (_cursor.isNull(_cursorIndexOfMetadata)) {
					_tmpMetadata = null;
				} else {
					_tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
				}
				final long _tmpCreatedAt;
				_tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
				final boolean _tmpHasHls;
				final int _tmp;
				_tmp = _cursor.getInt(_cursorIndexOfHasHls);
				// hardware_model is stored as an integer and turned into a boolean by testing for
				// non-zero. The 1 written by updateTracks reads as true, 0 reads as false, and any
				// other non-zero value also reads as true.
				_tmpHasHls = (_tmp != 0);
				final int _tmpImageType;
				_tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
				final ImageRef _tmpRef;
				converter.getClass();
				// The raw image_id integer becomes an ImageRef through EqualizerConverters. The
				// mapping itself lives in that class.
				_tmpRef = EqualizerConverters.toImageRef(_tmpImageType);
				// Arguments are passed to StreamMetadata in the same order the columns were read,
				// and every read method below repeats this order. Changing the order in one place
				// without the others would put values into the wrong fields.
				_result = new StreamMetadata(_tmpName_sguid,_tmpName_iguid,_tmpOriginGuid,_tmpUrl,_tmpIdentification,_tmpTimestamp,_tmpState,_tmpSignal,_tmpMetaId,_tmpMetadata,_tmpCreatedAt,_tmpHasHls,_tmpRef);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// Both the close and the release run even if row mapping throws, so neither the cursor
			// nor the pooled query leaks.
			_cursor.close();
			_statement.release();
		}
	}
	
	/**
	 * Inserts one row through singleInsertAdapter inside a transaction and returns the row id the
	 * adapter reports. insertAndGetId does the same through insertAdapter, so the two differ only
	 * in how those adapters are set up.
	 */
	@Override
	public long insert(ContentTimer p0)
	{
	long _tmp = 0;
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// The cast sits inside the try, so a non-StreamMetadata argument ends the transaction
			// without marking it successful.
			_tmp = singleInsertAdapter.insertAndReturnId((StreamMetadata)p0);
			__db.setTransactionSuccessful();
			return _tmp;
		} finally {
			__db.endTransaction();
		}
	}
	
	/**
	 * Deletes every row whose action_alarm_notification_dismiss value appears in items and returns
	 * how many rows were removed. The SQL is built on each call: for three ids it reads IN
	 * (?,?,?), and the ids are bound at indexes 1 to 3. A null element is bound as SQL NULL, which
	 * matches no row under IN, so it removes nothing.
	 */
	@Override
	public int replaceTracks(final List items)
	{
	int _tmp = 0;
		__db.assertNotSuspendingTransaction();
		final StringBuilder _stringBuilder = new StringBuilder();
		_stringBuilder.append("DELETE FROM sequence WHERE action_alarm_notification_dismiss IN (");
		final int _inputSize = items.size();
		// Writes one placeholder per element, separated by commas. The placeholder count therefore
		// always equals items.size(), and the binding loop below fills each one.
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		final String _sql = _stringBuilder.toString();
		// Compiled fresh on each call because the SQL text depends on the list length. This
		// differs from the shared statements that removeTrack and countTracks reuse.
		final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
		int _argIndex = 1;
		// Each element is treated as a Long. A list holding another type throws ClassCastException
		// here, before any transaction is opened.
		for (Long _item : (List<Long>) items) {
			if (_item == null) {
				_stmt.bindNull(_argIndex);
			} else {
				_stmt.bindLong(_argIndex, _item);
			}
			_argIndex ++;
		}
		// Only the execution runs inside the transaction; compiling and binding have already
		// happened outside it.
		__db.beginTransaction();
		try {
			_tmp = _stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
			return _tmp;
		} finally {
			__db.endTransaction();
		}
	}
	
	/**
	 * Sets hardware_model to 1 for every row whose action_alarm_notification_dismiss is in p0 and
	 * returns the number of rows changed. The flag takes the first placeholder, so for ids 7 and 9
	 * the bindings are index 1 to 1, index 2 to 7 and index 3 to 9. Rows flagged this way no
	 * longer appear in getTracksByLimit, which asks for hardware_model = 0.
	 */
	@Override
	public int updateTracks(final ArrayList p0)
	{
	int _tmp = 0;
		__db.assertNotSuspendingTransaction();
		final StringBuilder _stringBuilder = new StringBuilder();
		_stringBuilder.append("UPDATE sequence SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
		final int _inputSize_1 = p0.size();
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
		_stringBuilder.append(")");
		final String _sql_1 = _stringBuilder.toString();
		final SupportSQLiteStatement _stmt_1 = __db.compileStatement(_sql_1);
		int _argIndex_1 = 1;
		_argIndex_1 = 1;
		// The constant 1 fills the SET placeholder. It is the value that getTracksByLimit filters
		// out.
		_stmt_1.bindLong(_argIndex_1, 1);
		// List ids follow the SET argument, so the index moves to 2 before the loop starts.
		_argIndex_1 = 2;
		for (Long _item_1 : (ArrayList<Long>) p0) {
			if (_item_1 == null) {
				_stmt_1.bindNull(_argIndex_1);
			} else {
				_stmt_1.bindLong(_argIndex_1, _item_1);
			}
			_argIndex_1 ++;
		}
		__db.beginTransaction();
		try {
			_tmp = _stmt_1.executeUpdateDelete();
			__db.setTransactionSuccessful();
			return _tmp;
		} finally {
			__db.endTransaction();
		}
	}
	
	/**
	 * Executes the shared deleteByIdStatement with p0 bound at index 1 inside a transaction and
	 * returns executeUpdateDelete's count of changed rows. The statement is released after
	 * endTransaction in finally, so later calls can acquire it again.
	 */
	@Override
	public int countTracks(final long p0)
	{
	int _tmp = 0;
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
		_stmt.bindLong(1, p0);
		__db.beginTransaction();
		try {
			_tmp = _stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
			return _tmp;
		} finally {
			__db.endTransaction();
			deleteByIdStatement.release(_stmt);
		}
	}
	
	/**
	 * Returns up to p0 rows whose hardware_model is 0, with the newest add_event_reminder first.
	 * With p0 = 5 and eight unflagged rows, the five with the largest add_event_reminder come back
	 * in descending order. Rows flagged by updateTracks never appear.
	 */
	@Override
	public List<StreamMetadata> getTracksByLimit(final int p0)
	{
		final String _sql = "SELECT * FROM sequence WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		_argIndex = 1;
		// The flag value 0 is fixed here rather than passed in, so this method only ever lists
		// unflagged rows.
		_statement.bindLong(_argIndex, 0);
		_argIndex = 2;
		_statement.bindLong(_argIndex, p0);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false);
		try {
			final int _cursorIndexOfName_sguid = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
			final int _cursorIndexOfName_iguid = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
			final int _cursorIndexOfOriginGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
			final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
			final int _cursorIndexOfIdentification = CursorUtil.getColumnIndexOrThrow(_cursor, "identify");
			final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted");
			final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "integrity");
			final int _cursorIndexOfSignal = CursorUtil.getColumnIndexOrThrow(_cursor, "production");
			final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "retail");
			final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "yesterday");
			final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
			final int _cursorIndexOfHasHls = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
			final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
			// getCount sizes the list up front. The loop then adds one StreamMetadata per row in
			// cursor order, so the ORDER BY carries through to the list. An empty result gives an
			// empty list, not null.
			final List<StreamMetadata> _result = new ArrayList<StreamMetadata>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final StreamMetadata _item;
				final long _tmpName_sguid;
				_tmpName_sguid = _cursor.getLong(_cursorIndexOfName_sguid);
				final String _tmpName_iguid;
				if (_cursor.isNull(_cursorIndexOfName_iguid)) {
					_tmpName_iguid = null;
				} else {
					_tmpName_iguid = _cursor.getString(_cursorIndexOfName_iguid);
				}
				final long _tmpOriginGuid;
				_tmpOriginGuid = _cursor.getLong(_cursorIndexOfOriginGuid);
				final String _tmpUrl;
				if (_cursor.isNull(_cursorIndexOfUrl)) {
					_tmpUrl = null;
				} else {
					_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
				}
				final String _tmpIdentification;
				if (_cursor.isNull(_cursorIndexOfIdentification)) {
					_tmpIdentification = null;
				} else {
					_tmpIdentification = _cursor.getString(_cursorIndexOfIdentification);
				}
				final Long _tmpTimestamp;
				if (_cursor.isNull(_cursorIndexOfTimestamp)) {
					_tmpTimestamp = null;
				} else {
					_tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
				}
				final Integer _tmpState;
				if (_cursor.isNull(_cursorIndexOfState)) {
					_tmpState = null;
				} else {
					_tmpState = _cursor.getInt(_cursorIndexOfState);
				}
				final Integer _tmpSignal;
				if (_cursor.isNull(_cursorIndexOfSignal)) {
					_tmpSignal = null;
				} else {
					_tmpSignal = _cursor.getInt(_cursorIndexOfSignal);
				}
				final String _tmpMetaId;
				if (_cursor.isNull(_cursorIndexOfMetaId)) {
					_tmpMetaId = null;
				} else {
					_tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
				}
				final String _tmpMetadata;
				if (_cursor.isNull(_cursorIndexOfMetadata)) {
					_tmpMetadata = null;
				} else {
					_tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
				}
				final long _tmpCreatedAt;
				_tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
				final boolean _tmpHasHls;
				final int _tmp;
				_tmp = _cursor.getInt(_cursorIndexOfHasHls);
				_tmpHasHls = (_tmp != 0);
				final int _tmpImageType;
				_tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
				final ImageRef _tmpRef;
				converter.getClass();
				_tmpRef = EqualizerConverters.toImageRef(_tmpImageType);
				_item = new StreamMetadata(_tmpName_sguid,_tmpName_iguid,_tmpOriginGuid,_tmpUrl,_tmpIdentification,_tmpTimestamp,_tmpState,_tmpSignal,_tmpMetaId,_tmpMetadata,_tmpCreatedAt,_tmpHasHls,_tmpRef);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
	
	/**
	 * Uses the same ordering and p0 limit as getTracksByLimit but has no hardware_model filter, so
	 * flagged and unflagged rows both appear.
	 */
	@Override
	public List<StreamMetadata> getRecentTracks(final int p0)
	{
		final String _sql = "SELECT * FROM sequence ORDER BY add_event_reminder DESC LIMIT ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_argIndex = 1;
		_statement.bindLong(_argIndex, p0);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false);
		try {
			final int _cursorIndexOfName_sguid = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
			final int _cursorIndexOfName_iguid = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
			final int _cursorIndexOfOriginGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
			final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
			final int _cursorIndexOfIdentification = CursorUtil.getColumnIndexOrThrow(_cursor, "identify");
			final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted");
			final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "integrity");
			final int _cursorIndexOfSignal = CursorUtil.getColumnIndexOrThrow(_cursor, "production");
			final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "retail");
			final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "yesterday");
			final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
			final int _cursorIndexOfHasHls = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
			final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
			// Row mapping is the same as in getTracksByLimit; only the SQL and its single binding
			// differ.
			final List<StreamMetadata> _result = new ArrayList<StreamMetadata>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final StreamMetadata _item;
				final long _tmpName_sguid;
				_tmpName_sguid = _cursor.getLong(_cursorIndexOfName_sguid);
				final String _tmpName_iguid;
				if (_cursor.isNull(_cursorIndexOfName_iguid)) {
					_tmpName_iguid = null;
				} else {
					_tmpName_iguid = _cursor.getString(_cursorIndexOfName_iguid);
				}
				final long _tmpOriginGuid;
				_tmpOriginGuid = _cursor.getLong(_cursorIndexOfOriginGuid);
				final String _tmpUrl;
				if (_cursor.isNull(_cursorIndexOfUrl)) {
					_tmpUrl = null;
				} else {
					_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
				}
				final String _tmpIdentification;
				if (_cursor.isNull(_cursorIndexOfIdentification)) {
					_tmpIdentification = null;
				} else {
					_tmpIdentification = _cursor.getString(_cursorIndexOfIdentification);
				}
				final Long _tmpTimestamp;
				if (_cursor.isNull(_cursorIndexOfTimestamp)) {
					_tmpTimestamp = null;
				} else {
					_tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
				}
				final Integer _tmpState;
				if (_cursor.isNull(_cursorIndexOfState)) {
					_tmpState = null;
				} else {
					_tmpState = _cursor.getInt(_cursorIndexOfState);
				}
				final Integer _tmpSignal;
				if (_cursor.isNull(_cursorIndexOfSignal)) {
					_tmpSignal = null;
				} else {
					_tmpSignal = _cursor.getInt(_cursorIndexOfSignal);
				}
				final String _tmpMetaId;
				if (_cursor.isNull(_cursorIndexOfMetaId)) {
					_tmpMetaId = null;
				} else {
					_tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
				}
				final String _tmpMetadata;
				if (_cursor.isNull(_cursorIndexOfMetadata)) {
					_tmpMetadata = null;
				} else {
					_tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
				}
				final long _tmpCreatedAt;
				_tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
				final boolean _tmpHasHls;
				final int _tmp;
				_tmp = _cursor.getInt(_cursorIndexOfHasHls);
				_tmpHasHls = (_tmp != 0);
				final int _tmpImageType;
				_tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
				final ImageRef _tmpRef;
				converter.getClass();
				_tmpRef = EqualizerConverters.toImageRef(_tmpImageType);
				_item = new StreamMetadata(_tmpName_sguid,_tmpName_iguid,_tmpOriginGuid,_tmpUrl,_tmpIdentification,_tmpTimestamp,_tmpState,_tmpSignal,_tmpMetaId,_tmpMetadata,_tmpCreatedAt,_tmpHasHls,_tmpRef);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
	
	/**
	 * Looks up the row whose action_alarm_notification_dismiss equals p0, since IN with a single
	 * placeholder acts as equality. It returns null when no row matches. If several rows match,
	 * only the first one the cursor yields is mapped.
	 */
	@Override
	public ContentTimer getTrackById(final long p0)
	{
		final String _sql = "SELECT * FROM sequence WHERE action_alarm_notification_dismiss IN (?)";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, p0);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false);
		try {
			final int _cursorIndexOfName_sguid = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
			final int _cursorIndexOfName_iguid = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
			final int _cursorIndexOfOriginGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
			final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
			final int _cursorIndexOfIdentification = CursorUtil.getColumnIndexOrThrow(_cursor, "identify");
			final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted");
			final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "integrity");
			final int _cursorIndexOfSignal = CursorUtil.getColumnIndexOrThrow(_cursor, "production");
			final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "retail");
			final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "yesterday");
			final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
			final int _cursorIndexOfHasHls = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
			final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
			// Declared as StreamMetadata yet returned as ContentTimer. This compiles only because
			// StreamMetadata is a ContentTimer.
			final StreamMetadata _result;
			if(_cursor.moveToFirst()) {
				final long _tmpName_sguid;
				_tmpName_sguid = _cursor.getLong(_cursorIndexOfName_sguid);
				final String _tmpName_iguid;
				if (_cursor.isNull(_cursorIndexOfName_iguid)) {
					_tmpName_iguid = null;
				} else {
					_tmpName_iguid = _cursor.getString(_cursorIndexOfName_iguid);
				}
				final long _tmpOriginGuid;
				_tmpOriginGuid = _cursor.getLong(_cursorIndexOfOriginGuid);
				final String _tmpUrl;
				if (_cursor.isNull(_cursorIndexOfUrl)) {
					_tmpUrl = null;
				} else {
					_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
				}
				final String _tmpIdentification;
				if (_cursor.isNull(_cursorIndexOfIdentification)) {
					_tmpIdentification = null;
				} else {
					_tmpIdentification = _cursor.getString(_cursorIndexOfIdentification);
				}
				final Long _tmpTimestamp;
				if (_cursor.isNull(_cursorIndexOfTimestamp)) {
					_tmpTimestamp = null;
				} else {
					_tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
				}
				final Integer _tmpState;
				if (_cursor.isNull(_cursorIndexOfState)) {
					_tmpState = null;
				} else {
					_tmpState = _cursor.getInt(_cursorIndexOfState);
				}
				final Integer _tmpSignal;
				if (_cursor.isNull(_cursorIndexOfSignal)) {
					_tmpSignal = null;
				} else {
					_tmpSignal = _cursor.getInt(_cursorIndexOfSignal);
				}
				final String _tmpMetaId;
				if (_cursor.isNull(_cursorIndexOfMetaId)) {
					_tmpMetaId = null;
				} else {
					_tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
				}
				final String _tmpMetadata;
				if (_cursor.isNull(_cursorIndexOfMetadata)) {
					_tmpMetadata = null;
				} else {
					_tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
				}
				final long _tmpCreatedAt;
				_tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
				final boolean _tmpHasHls;
				final int _tmp;
				_tmp = _cursor.getInt(_cursorIndexOfHasHls);
				_tmpHasHls = (_tmp != 0);
				final int _tmpImageType;
				_tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
				final ImageRef _tmpRef;
				converter.getClass();
				_tmpRef = EqualizerConverters.toImageRef(_tmpImageType);
				_result = new StreamMetadata(_tmpName_sguid,_tmpName_iguid,_tmpOriginGuid,_tmpUrl,_tmpIdentification,_tmpTimestamp,_tmpState,_tmpSignal,_tmpMetaId,_tmpMetadata,_tmpCreatedAt,_tmpHasHls,_tmpRef);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
	
	/**
	 * Among rows whose filter_selected_origin equals p0, returns the one whose genre_id is nearest
	 * p1, or null if none matches. With genre_id values 3 and 8 and p1 = 6, the distances are 3
	 * and 2, so the row with 8 is chosen. A null p0 is bound as SQL NULL, and since = NULL is
	 * never true, the result is then null.
	 */
	@Override
	public ContentTimer findTrackByKey(final String p0, final long p1)
	{
		final String _sql = "SELECT * FROM sequence WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		if (p0 == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, p0);
		}
		_argIndex = 2;
		_statement.bindLong(_argIndex, p1);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false);
		try {
			final int _cursorIndexOfName_sguid = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
			final int _cursorIndexOfName_iguid = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
			final int _cursorIndexOfOriginGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
			final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
			final int _cursorIndexOfIdentification = CursorUtil.getColumnIndexOrThrow(_cursor, "identify");
			final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted");
			final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "integrity");
			final int _cursorIndexOfSignal = CursorUtil.getColumnIndexOrThrow(_cursor, "production");
			final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "retail");
			final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "yesterday");
			final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
			final int _cursorIndexOfHasHls = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
			final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
			final ContentTimer _result;
			if(_cursor.moveToFirst()) {
				final long _tmpName_sguid;
				_tmpName_sguid = _cursor.getLong(_cursorIndexOfName_sguid);
				final String _tmpName_iguid;
				if (_cursor.isNull(_cursorIndexOfName_iguid)) {
					_tmpName_iguid = null;
				} else {
					_tmpName_iguid = _cursor.getString(_cursorIndexOfName_iguid);
				}
				final long _tmpOriginGuid;
				_tmpOriginGuid = _cursor.getLong(_cursorIndexOfOriginGuid);
				final String _tmpUrl;
				if (_cursor.isNull(_cursorIndexOfUrl)) {
					_tmpUrl = null;
				} else {
					_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
				}
				final String _tmpIdentification;
				if (_cursor.isNull(_cursorIndexOfIdentification)) {
					_tmpIdentification = null;
				} else {
					_tmpIdentification = _cursor.getString(_cursorIndexOfIdentification);
				}
				final Long _tmpTimestamp;
				if (_cursor.isNull(_cursorIndexOfTimestamp)) {
					_tmpTimestamp = null;
				} else {
					_tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
				}
				final Integer _tmpState;
				if (_cursor.isNull(_cursorIndexOfState)) {
					_tmpState = null;
				} else {
					_tmpState = _cursor.getInt(_cursorIndexOfState);
				}
				final Integer _tmpSignal;
				if (_cursor.isNull(_cursorIndexOfSignal)) {
					_tmpSignal = null;
				} else {
					_tmpSignal = _cursor.getInt(_cursorIndexOfSignal);
				}
				final String _tmpMetaId;
				if (_cursor.isNull(_cursorIndexOfMetaId)) {
					_tmpMetaId = null;
				} else {
					_tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
				}
				final String _tmpMetadata;
				if (_cursor.isNull(_cursorIndexOfMetadata)) {
					_tmpMetadata = null;
				} else {
					_tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
				}
				final long _tmpCreatedAt;
				_tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
				final boolean _tmpHasHls;
				final int _tmp;
				_tmp = _cursor.getInt(_cursorIndexOfHasHls);
				_tmpHasHls = (_tmp != 0);
				final int _tmpImageType;
				_tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
				final ImageRef _tmpRef;
				converter.getClass();
				_tmpRef = EqualizerConverters.toImageRef(_tmpImageType);
				_result = new StreamMetadata(_tmpName_sguid,_tmpName_iguid,_tmpOriginGuid,_tmpUrl,_tmpIdentification,_tmpTimestamp,_tmpState,_tmpSignal,_tmpMetaId,_tmpMetadata,_tmpCreatedAt,_tmpHasHls,_tmpRef);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
	
	/**
	 * Filters on filter_selected_origin = p1 and image_id = p0, so the parameters bind in the
	 * reverse of their declared order. The bound LIMIT of 1 means the list holds at most one row,
	 * the newest by add_event_reminder. A null p1 matches nothing and gives an empty list.
	 */
	@Override
	public List<StreamMetadata> getTracksByQuery(final int p0, final String p1)
	{
		final String _sql = "SELECT * FROM sequence WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
		int _argIndex = 1;
		if (p1 == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, p1);
		}
		_argIndex = 2;
		_statement.bindLong(_argIndex, p0);
		_argIndex = 3;
		// The limit is fixed at 1 here rather than taken from a parameter.
		_statement.bindLong(_argIndex, 1);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false);
		try {
			final int _cursorIndexOfName_sguid = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
			final int _cursorIndexOfName_iguid = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
			final int _cursorIndexOfOriginGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
			final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
			final int _cursorIndexOfIdentification = CursorUtil.getColumnIndexOrThrow(_cursor, "identify");
			final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted");
			final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "integrity");
			final int _cursorIndexOfSignal = CursorUtil.getColumnIndexOrThrow(_cursor, "production");
			final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "retail");
			final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "yesterday");
			final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
			final int _cursorIndexOfHasHls = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
			final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
			final List<StreamMetadata> _result = new ArrayList<StreamMetadata>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final StreamMetadata _item;
				final long _tmpName_sguid;
				_tmpName_sguid = _cursor.getLong(_cursorIndexOfName_sguid);
				final String _tmpName_iguid;
				if (_cursor.isNull(_cursorIndexOfName_iguid)) {
					_tmpName_iguid = null;
				} else {
					_tmpName_iguid = _cursor.getString(_cursorIndexOfName_iguid);
				}
				final long _tmpOriginGuid;
				_tmpOriginGuid = _cursor.getLong(_cursorIndexOfOriginGuid);
				final String _tmpUrl;
				if (_cursor.isNull(_cursorIndexOfUrl)) {
					_tmpUrl = null;
				} else {
					_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
				}
				final String _tmpIdentification;
				if (_cursor.isNull(_cursorIndexOfIdentification)) {
					_tmpIdentification = null;
				} else {
					_tmpIdentification = _cursor.getString(_cursorIndexOfIdentification);
				}
				final Long _tmpTimestamp;
				if (_cursor.isNull(_cursorIndexOfTimestamp)) {
					_tmpTimestamp = null;
				} else {
					_tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
				}
				final Integer _tmpState;
				if (_cursor.isNull(_cursorIndexOfState)) {
					_tmpState = null;
				} else {
					_tmpState = _cursor.getInt(_cursorIndexOfState);
				}
				final Integer _tmpSignal;
				if (_cursor.isNull(_cursorIndexOfSignal)) {
					_tmpSignal = null;
				} else {
					_tmpSignal = _cursor.getInt(_cursorIndexOfSignal);
				}
				final String _tmpMetaId;
				if (_cursor.isNull(_cursorIndexOfMetaId)) {
					_tmpMetaId = null;
				} else {
					_tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
				}
				final String _tmpMetadata;
				if (_cursor.isNull(_cursorIndexOfMetadata)) {
					_tmpMetadata = null;
				} else {
					_tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
				}
				final long _tmpCreatedAt;
				_tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
				final boolean _tmpHasHls;
				final int _tmp;
				_tmp = _cursor.getInt(_cursorIndexOfHasHls);
				_tmpHasHls = (_tmp != 0);
				final int _tmpImageType;
				_tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
				final ImageRef _tmpRef;
				converter.getClass();
				_tmpRef = EqualizerConverters.toImageRef(_tmpImageType);
				_item = new StreamMetadata(_tmpName_sguid,_tmpName_iguid,_tmpOriginGuid,_tmpUrl,_tmpIdentification,_tmpTimestamp,_tmpState,_tmpSignal,_tmpMetaId,_tmpMetadata,_tmpCreatedAt,_tmpHasHls,_tmpRef);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
	
	/**
	 * Inserts p0 through insertAdapter, the same adapter getTracksByIds uses for lists, inside its
	 * own transaction and returns the row id it reports. A non-StreamMetadata argument throws
	 * ClassCastException inside the try, so the transaction ends without being marked successful.
	 */
	@Override
	public long insertAndGetId(final ContentTimer p0)
	{
	long _tmp = 0;
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			_tmp = insertAdapter.insertAndReturnId((StreamMetadata)p0);
			__db.setTransactionSuccessful();
			return _tmp;
		} finally {
			__db.endTransaction();
		}
	}
}
