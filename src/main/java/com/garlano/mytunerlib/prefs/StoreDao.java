/*
 * Reads and writes rows of the Room table store on the database given to the constructor, and maps
 * each row's thirteen columns into a ScanBatch. Writes go through the insert and update adapters,
 * or through statements compiled or acquired here. Each write runs in a transaction on __db that
 * is marked successful only after the statement returns, so a throw rolls the write back. Reads
 * bind their arguments into a pooled RoomSQLiteQuery, run it through DBUtil.query and map the
 * cursor, then close the cursor and release the query in finally. The hardware_model column works
 * as a flag: updateTracks sets it to 1 and getTracksByLimit returns only rows where it is 0, while
 * several overrides just wrap another method in a transaction.
 */
package com.garlano.mytunerlib.prefs;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.data.local.db.store.entity.ScanBatch;
import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

/**
 * The write overrides that take a ContentTimer or Identifiable cast it to ScanBatch, so passing
 * another subtype throws ClassCastException before any row is written.
 */
public final class StoreDao extends BaseStationProvider {
  /**
   * Shared database handle; every transaction, compiled statement and query in this class runs on
   * it.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter used by getTracksByIds for lists and by insertAndGetId for single rows.
   */
  public final StoreInsertIgnoreAdapter __insertAdapterOfScanBatch;

  /**
   * Used only by insert; insertAndGetId goes through __insertAdapterOfScanBatch instead, so moving
   * a caller between the two methods also moves it to a different adapter.
   */
  public final StoreInsertReplaceAdapter __insertAdapterOfScanBatch_1;

  /**
   * Used only by updateTrack, which passes back the int its handle call returns.
   */
  public final StoreUpdateAdapter __updateAdapterOfScanBatch;

  /**
   * Reusable prepared statement that countTracks acquires, binds with one long at index 1, and
   * releases after each call.
   */
  public final DeleteStoreBeforeEventReminderStatement __preparedStmtOfDeleteById;

  /**
   * Reusable prepared statement for removeTrack, bound with the key at index 1.
   */
  public final DeleteHardwareOldStoreStatement __preparedStmtOfDeleteByKey;

  /**
   * All adapters and statements are built against the same database, but only the five kept in
   * fields are reachable by the methods below.
   */
  public StoreDao(final TunesDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfScanBatch = new StoreInsertIgnoreAdapter(__db);
    this.__insertAdapterOfScanBatch_1 = new StoreInsertReplaceAdapter(__db);
    new StoreDeleteAdapter(__db);
    this.__updateAdapterOfScanBatch = new StoreUpdateAdapter(__db);
    new DeleteStoreByDismissStatement(__db);
    new DeleteStoreByProgramReminderStatement(__db);
    this.__preparedStmtOfDeleteById = new DeleteStoreBeforeEventReminderStatement(__db);
    new DeleteStoreByEventReminderStatement(__db);
    new DeleteAllStoreStatement(__db);
    this.__preparedStmtOfDeleteByKey = new DeleteHardwareOldStoreStatement(__db);
  }

  /**
   * Runs getRecentTracks in its own transaction, so the result holds at most one row and is an
   * empty list when store is empty.
   */
  @Override
  public final List getTracksByQuery(final int query, final String tuple) {
    __db.beginTransaction();
    try {
      // Both arguments are ignored; always loads a single row
      List _result = getRecentTracks(1);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every element of ids through __insertAdapterOfScanBatch in one transaction and returns
   * the row IDs the adapter reports. If any insert throws, the transaction ends without being
   * marked successful and the whole batch is rolled back.
   */
  @Override
  public final List getTracksByIds(final List ids) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertAdapterOfScanBatch.insertAndReturnIdsList(ids);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final int replaceTracks(final List ids) {
    // The IN list is built at runtime because its length depends on the input. Room's
    // appendPlaceholders adds one comma-separated ? per id, so three ids give "IN (?,?,?)".
    StringBuilder _stringBuilder = q$$ExternalSyntheticOutline0.m(__db, "DELETE FROM store WHERE action_alarm_notification_dismiss IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    // SQLite arguments are 1-based, so each id binds to its list position plus one. Null ids bind
    // NULL, which never compares equal inside IN, so they match no row.
    int _argIndex = 1;
    // Elements are treated as Long; any other element type throws ClassCastException while
    // binding, before the transaction begins.
    for (Long _item : (List<Long>) ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // executeUpdateDelete returns the number of rows deleted. For example, it returns 2 when only
    // two of three given ids exist in the table.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Executes the statement held in __preparedStmtOfDeleteById with after bound at index 1, and
   * returns the affected row count from executeUpdateDelete.
   */
  @Override
  public final int countTracks(final long after) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, after);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release runs even when execution throws, so the shared statement can be handed out again
      // on the next acquire.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Follows the same pattern as countTracks, but uses the statement held in
   * __preparedStmtOfDeleteByKey, binds key, and returns the affected row count.
   */
  @Override
  public final int removeTrack(final long key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, key);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }

  /**
   * Returns up to query rows from store in whatever order SQLite yields them, since the SQL has no
   * ORDER BY; getTracksByQuery calls it with 1.
   */
  @Override
  public final List getRecentTracks(final int query) {
    final String _sql = "SELECT * FROM store LIMIT ?";
    // The pooled query is sized for one argument, matching the single ? in LIMIT.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, query);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are resolved once, before the loop. getColumnIndexOrThrow throws if the
      // result lacks a named column, so a column renamed in the schema must be renamed in all four
      // mappings here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle");
      final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfDividers = CursorUtil.getColumnIndexOrThrow(_cursor, "dividers");
      final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
      final int _cursorIndexOfSearched = CursorUtil.getColumnIndexOrThrow(_cursor, "searched");
      final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
      final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
      final int _cursorIndexOfStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "started");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      // The list is presized to the cursor's row count, so it does not grow while rows are added.
      final List<ScanBatch> _result = new ArrayList<ScanBatch>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScanBatch _item;
        final long _tmpId;
        // These columns are read straight into primitives with no isNull check, unlike the
        // nullable columns below, which map NULL to a Java null.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        final String _tmpBundle;
        // Each nullable column is checked with isNull first, so a database NULL becomes a Java
        // null rather than a default value.
        if (_cursor.isNull(_cursorIndexOfBundle)) {
          _tmpBundle = null;
        } else {
          _tmpBundle = _cursor.getString(_cursorIndexOfBundle);
        }
        final String _tmpDelete;
        if (_cursor.isNull(_cursorIndexOfDelete)) {
          _tmpDelete = null;
        } else {
          _tmpDelete = _cursor.getString(_cursorIndexOfDelete);
        }
        final Integer _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getInt(_cursorIndexOfDetails);
        }
        final String _tmpDividers;
        if (_cursor.isNull(_cursorIndexOfDividers)) {
          _tmpDividers = null;
        } else {
          _tmpDividers = _cursor.getString(_cursorIndexOfDividers);
        }
        final Long _tmpItem;
        if (_cursor.isNull(_cursorIndexOfItem)) {
          _tmpItem = null;
        } else {
          _tmpItem = _cursor.getLong(_cursorIndexOfItem);
        }
        final long _tmpSearched;
        _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
        final long _tmpExternal;
        _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
        final boolean _tmpHeadline;
        final int _tmp;
        // Booleans are stored as integers. Any nonzero value reads as true, so 1, 2 or -1 all map
        // to true and only 0 maps to false.
        _tmp = _cursor.getInt(_cursorIndexOfHeadline);
        _tmpHeadline = _tmp != 0;
        final String _tmpStarted;
        if (_cursor.isNull(_cursorIndexOfStarted)) {
          _tmpStarted = null;
        } else {
          _tmpStarted = _cursor.getString(_cursorIndexOfStarted);
        }
        final boolean _tmpSaved;
        final int _tmp_1;
        // hardware_model becomes the ScanBatch flag that updateTracks sets to 1 and
        // getTracksByLimit filters on.
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        final String _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        // Arguments follow the ScanBatch constructor's positional order. Changing that constructor
        // means changing this call and the three other copies of this mapping.
        _item = new ScanBatch(_tmpId,_tmpContentId,_tmpBundle,_tmpDelete,_tmpDetails,_tmpDividers,_tmpItem,_tmpSearched,_tmpExternal,_tmpHeadline,_tmpStarted,_tmpSaved,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally returns both even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Delegates to getTrackByRemoteId with key, ignoring namespace, inside a transaction.
   */
  @Override
  public final ContentTimer findTrackByKey(final String namespace, final long key) {
    __db.beginTransaction();
    try {
      ContentTimer _result = getTrackByRemoteId(key);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Calls the inherited BaseStationProvider implementation inside a transaction and casts its
   * result to ScanBatch, so that implementation must return a ScanBatch or null or this throws
   * ClassCastException.
   */
  @Override
  public final ContentTimer findTrackByName(final String namespace, final int key) {
    __db.beginTransaction();
    try {
      ScanBatch _result = (ScanBatch) super.findTrackByName(namespace,key);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one row through __insertAdapterOfScanBatch_1 and returns the id the adapter reports.
   */
  @Override
  public final long insert(final ContentTimer batch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertAdapterOfScanBatch_1.insertAndReturnId(((ScanBatch) batch));
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Picks the single row whose external value is closest to id, on either side of it.
   */
  @Override
  public final ScanBatch getTrackByRemoteId(final long id) {
    // Example: with rows whose external is 90 and 120 and an id of 100, the distances are 10 and
    // 20, so the row with 90 is returned. When two distances are equal, the SQL does not fix which
    // row comes first.
    final String _sql = "SELECT * FROM store ORDER BY ABS(external - ?) ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle");
      final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfDividers = CursorUtil.getColumnIndexOrThrow(_cursor, "dividers");
      final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
      final int _cursorIndexOfSearched = CursorUtil.getColumnIndexOrThrow(_cursor, "searched");
      final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
      final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
      final int _cursorIndexOfStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "started");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final ScanBatch _result;
      // Only the first row is read. LIMIT 1 allows at most one row, and an empty table gives null.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        final String _tmpBundle;
        if (_cursor.isNull(_cursorIndexOfBundle)) {
          _tmpBundle = null;
        } else {
          _tmpBundle = _cursor.getString(_cursorIndexOfBundle);
        }
        final String _tmpDelete;
        if (_cursor.isNull(_cursorIndexOfDelete)) {
          _tmpDelete = null;
        } else {
          _tmpDelete = _cursor.getString(_cursorIndexOfDelete);
        }
        final Integer _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getInt(_cursorIndexOfDetails);
        }
        final String _tmpDividers;
        if (_cursor.isNull(_cursorIndexOfDividers)) {
          _tmpDividers = null;
        } else {
          _tmpDividers = _cursor.getString(_cursorIndexOfDividers);
        }
        final Long _tmpItem;
        if (_cursor.isNull(_cursorIndexOfItem)) {
          _tmpItem = null;
        } else {
          _tmpItem = _cursor.getLong(_cursorIndexOfItem);
        }
        final long _tmpSearched;
        _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
        final long _tmpExternal;
        _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
        final boolean _tmpHeadline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHeadline);
        _tmpHeadline = _tmp != 0;
        final String _tmpStarted;
        if (_cursor.isNull(_cursorIndexOfStarted)) {
          _tmpStarted = null;
        } else {
          _tmpStarted = _cursor.getString(_cursorIndexOfStarted);
        }
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        final String _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        _result = new ScanBatch(_tmpId,_tmpContentId,_tmpBundle,_tmpDelete,_tmpDetails,_tmpDividers,_tmpItem,_tmpSearched,_tmpExternal,_tmpHeadline,_tmpStarted,_tmpSaved,_tmpTimestamp);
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
   * Returns up to query rows whose hardware_model is 0, highest external first. Example: with
   * externals 5, 9 and 7 and a query of 2, the rows with 9 and 7 are returned.
   */
  @Override
  public final List getTracksByLimit(final int query) {
    final String _sql = "SELECT * FROM store WHERE hardware_model = ? ORDER BY external DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The flag value is fixed at 0, so rows flagged by updateTracks never appear in this result.
    final int _tmp = 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, query);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle");
      final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfDividers = CursorUtil.getColumnIndexOrThrow(_cursor, "dividers");
      final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
      final int _cursorIndexOfSearched = CursorUtil.getColumnIndexOrThrow(_cursor, "searched");
      final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
      final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
      final int _cursorIndexOfStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "started");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final List<ScanBatch> _result = new ArrayList<ScanBatch>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScanBatch _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        final String _tmpBundle;
        if (_cursor.isNull(_cursorIndexOfBundle)) {
          _tmpBundle = null;
        } else {
          _tmpBundle = _cursor.getString(_cursorIndexOfBundle);
        }
        final String _tmpDelete;
        if (_cursor.isNull(_cursorIndexOfDelete)) {
          _tmpDelete = null;
        } else {
          _tmpDelete = _cursor.getString(_cursorIndexOfDelete);
        }
        final Integer _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getInt(_cursorIndexOfDetails);
        }
        final String _tmpDividers;
        if (_cursor.isNull(_cursorIndexOfDividers)) {
          _tmpDividers = null;
        } else {
          _tmpDividers = _cursor.getString(_cursorIndexOfDividers);
        }
        final Long _tmpItem;
        if (_cursor.isNull(_cursorIndexOfItem)) {
          _tmpItem = null;
        } else {
          _tmpItem = _cursor.getLong(_cursorIndexOfItem);
        }
        final long _tmpSearched;
        _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
        final long _tmpExternal;
        _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
        final boolean _tmpHeadline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHeadline);
        _tmpHeadline = _tmp_1 != 0;
        final String _tmpStarted;
        if (_cursor.isNull(_cursorIndexOfStarted)) {
          _tmpStarted = null;
        } else {
          _tmpStarted = _cursor.getString(_cursorIndexOfStarted);
        }
        final boolean _tmpSaved;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_2 != 0;
        final String _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        _item = new ScanBatch(_tmpId,_tmpContentId,_tmpBundle,_tmpDelete,_tmpDetails,_tmpDividers,_tmpItem,_tmpSearched,_tmpExternal,_tmpHeadline,_tmpStarted,_tmpSaved,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public final int updateTracks(final ArrayList app) {
    // The value placeholder comes before the IN list, so it takes index 1 and the ids start at
    // index 2.
    StringBuilder _stringBuilder = q$$ExternalSyntheticOutline0.m(__db, "UPDATE store SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
    final int _inputSize = app.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    // Flags the matching rows by setting hardware_model to 1
    _stmt.bindLong(_argIndex, 1);
    // Example: ids [5, 7] bind 1 at index 1, 5 at index 2 and 7 at index 3.
    _argIndex = 2;
    for (Long _item : (ArrayList<Long>) app) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Returns the number of rows updated; ids with no matching row, and null ids, add nothing to
    // the count.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * IN with a single placeholder matches exactly like equality on
   * action_alarm_notification_dismiss. The declared return type is ContentTimer, but the value is
   * a ScanBatch or null.
   */
  @Override
  public final ContentTimer getTrackById(final long id) {
    final String _sql = "SELECT * FROM store WHERE action_alarm_notification_dismiss IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle");
      final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfDividers = CursorUtil.getColumnIndexOrThrow(_cursor, "dividers");
      final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
      final int _cursorIndexOfSearched = CursorUtil.getColumnIndexOrThrow(_cursor, "searched");
      final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
      final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
      final int _cursorIndexOfStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "started");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final ScanBatch _result;
      // Reads only the first row, and returns null when no row has that id.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        final String _tmpBundle;
        if (_cursor.isNull(_cursorIndexOfBundle)) {
          _tmpBundle = null;
        } else {
          _tmpBundle = _cursor.getString(_cursorIndexOfBundle);
        }
        final String _tmpDelete;
        if (_cursor.isNull(_cursorIndexOfDelete)) {
          _tmpDelete = null;
        } else {
          _tmpDelete = _cursor.getString(_cursorIndexOfDelete);
        }
        final Integer _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getInt(_cursorIndexOfDetails);
        }
        final String _tmpDividers;
        if (_cursor.isNull(_cursorIndexOfDividers)) {
          _tmpDividers = null;
        } else {
          _tmpDividers = _cursor.getString(_cursorIndexOfDividers);
        }
        final Long _tmpItem;
        if (_cursor.isNull(_cursorIndexOfItem)) {
          _tmpItem = null;
        } else {
          _tmpItem = _cursor.getLong(_cursorIndexOfItem);
        }
        final long _tmpSearched;
        _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
        final long _tmpExternal;
        _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
        final boolean _tmpHeadline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHeadline);
        _tmpHeadline = _tmp != 0;
        final String _tmpStarted;
        if (_cursor.isNull(_cursorIndexOfStarted)) {
          _tmpStarted = null;
        } else {
          _tmpStarted = _cursor.getString(_cursorIndexOfStarted);
        }
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        final String _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        _result = new ScanBatch(_tmpId,_tmpContentId,_tmpBundle,_tmpDelete,_tmpDetails,_tmpDividers,_tmpItem,_tmpSearched,_tmpExternal,_tmpHeadline,_tmpStarted,_tmpSaved,_tmpTimestamp);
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
   * Inserts one row through __insertAdapterOfScanBatch, the same adapter getTracksByIds uses for
   * lists, and returns the id it reports.
   */
  @Override
  public final long insertAndGetId(final ContentTimer batch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertAdapterOfScanBatch.insertAndReturnId(((ScanBatch) batch));
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The cast goes through Object so the Identifiable argument can become a ScanBatch. Any other
   * type throws ClassCastException inside the transaction, which then ends without being marked
   * successful.
   */
  @Override
  public final int updateTrack(final Identifiable channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __updateAdapterOfScanBatch.handle(((ScanBatch) (Object) channel));
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }
}
