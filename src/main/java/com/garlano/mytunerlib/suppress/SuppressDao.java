/*
 * Reads and writes rows of the suppress table for the track operations of BaseStationProvider,
 * mapping each row to a SuppressEntity and back. Writes go through insert and update adapters or
 * reusable prepared statements that the constructor builds once against the same database. Reads
 * compile a pooled RoomSQLiteQuery on each call, map the cursor column by column into
 * SuppressEntity objects, and then close the cursor and release the query. Every write runs inside
 * a transaction that is marked successful only after the statement returns, so a thrown exception
 * rolls the change back. Two converter fields turn the stored integers in breach_report and
 * image_id into BreachReport and ImageRef values for each mapped row.
 */
package com.garlano.mytunerlib.suppress;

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
import com.garlano.mytunerlib.domain.BreachReport;
import com.garlano.mytunerlib.domain.ImageRef;
import com.garlano.mytunerlib.domain.SuppressEntity;
import com.garlano.mytunerlib.sync2.internal.convert.BreachReportConverter;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

/**
 * Each override does what its SQL or adapter does, not what its name suggests: for example,
 * countTracks and removeTrack run prepared write statements, and getTracksByIds inserts rows.
 */
public final class SuppressDao extends BaseStationProvider {

  /**
   * Database behind every call here. Its beginTransaction, setTransactionSuccessful and
   * endTransaction calls wrap every write and the base lookup in findTrackByName.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter shared by insertAndGetId for a single row and getTracksByIds for a batch.
   */
  public final InsertIgnoreAdapter __insertionAdapterOfSuppressEntity;

  /**
   * Second insert adapter, used only by insert(ContentTimer); its conflict behaviour is set by its
   * own class, not here.
   */
  public final InsertReplaceAdapter __insertAdapterOfSuppressEntity;

  /**
   * Update adapter used by updateTrack. Its handle method returns the int count that updateTrack
   * passes back.
   */
  public final UpdateAdapter __updateAdapterOfSuppressEntity;

  /**
   * Reusable prepared statement run by countTracks. Each call acquires it and releases it in a
   * finally block, so no caller holds it between calls.
   */
  public final DeleteEventReminderInStatement __preparedStmtOfDeleteEventReminderIn;

  /**
   * Reusable prepared statement run by removeTrack, with the same acquire and release pattern as
   * the statement above.
   */
  public final DeleteHardwareModelBeforeStatement __preparedStmtOfDeleteHardwareModelBefore;

  /**
   * Turns the stored breach_report integer into a BreachReport for each row that a query maps.
   */
  public final BreachReportConverter enumConverter = new BreachReportConverter();

  /**
   * Turns the stored image_id integer into an ImageRef for each row that a query maps.
   */
  public final EqualizerConverters sourceConverter = new EqualizerConverters();

  /**
   * Takes the concrete TunesDatabase_Impl and builds every adapter and statement against it, so
   * they all share its connection and its transactions.
   */
  public SuppressDao(TunesDatabase_Impl __db) {
    this.__db = __db;
    this.__insertionAdapterOfSuppressEntity = new InsertIgnoreAdapter(this, __db);
    this.__insertAdapterOfSuppressEntity = new InsertReplaceAdapter(this, __db);
    new DeleteAdapter(__db);
    this.__updateAdapterOfSuppressEntity = new UpdateAdapter(this, __db);
    new DeleteActionAlarmStatement(__db);
    new DeleteProgramReminderStatement(__db);
    this.__preparedStmtOfDeleteEventReminderIn = new DeleteEventReminderInStatement(__db);
    new DeleteEventReminderBeforeStatement(__db);
    new DeleteAllStatement(__db);
    this.__preparedStmtOfDeleteHardwareModelBefore = new DeleteHardwareModelBeforeStatement(__db);
  }

  /**
   * Casts the argument to SuppressEntity, so any other ContentTimer throws ClassCastException
   * before the database is touched. It then inserts the row and returns the long id that the
   * adapter reports.
   */
  @Override
  public final long insertAndGetId(ContentTimer track) {
    SuppressEntity entity = (SuppressEntity) track;
    // Room check that throws if a suspending transaction is in progress, so this blocking call
    // cannot run inside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSuppressEntity.insertAndReturnId(entity);
      // Marks the transaction successful before returning. Without this, endTransaction in the
      // finally block would roll the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds the given id to parameter 1 of the statement held in
   * __preparedStmtOfDeleteHardwareModelBefore, runs it as an update or delete, and returns the
   * number of rows it affected (0 when nothing matched).
   */
  @Override
  public final int removeTrack(long actionAlarmNotificationDismiss) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHardwareModelBefore.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, actionAlarmNotificationDismiss);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releases the statement after the transaction ends, in the finally block, so the shared
      // statement is handed back even if executeUpdateDelete throws and the next call can reuse
      // it.
      __preparedStmtOfDeleteHardwareModelBefore.release(_stmt);
    }
  }

  /**
   * The cast goes through Object so that an Identifiable can be cast to SuppressEntity. An
   * argument that is not a SuppressEntity throws ClassCastException.
   */
  @Override
  public final int updateTrack(Identifiable track) {
    SuppressEntity entity = (SuppressEntity) (Object) track;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _result = __updateAdapterOfSuppressEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns at most limit rows, newest first by add_event_reminder. An empty table gives an empty
   * list, never null. In SQLite a negative LIMIT removes the upper bound, so -1 returns every row.
   */
  @Override
  public final List getRecentTracks(int limit) {
    final String _sql = "SELECT * FROM suppress ORDER BY add_event_reminder DESC LIMIT ?";
    // The second argument is the number of bind parameters in the SQL; the pooled query is
    // released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop, because SELECT * fixes no
      // order. A missing column makes getColumnIndexOrThrow throw instead of reading the wrong
      // column.
      final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      // Sizes the list from the cursor's row count so that adding rows does not have to grow it.
      final List<SuppressEntity> _result = new ArrayList<SuppressEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SuppressEntity _item;
        final long _tmpActionAlarmNotificationDismiss;
        _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
        final String _tmpFilterSelectedOrigin;
        // Only the two text columns are checked for SQL NULL, which then becomes a Java null. The
        // long and int columns are read directly.
        if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
          _tmpFilterSelectedOrigin = null;
        } else {
          _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
        }
        final long _tmpGenreId;
        _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
        final BreachReport _tmpBreachReport;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBreachReport);
        // Dereferences the converter field and then uses the static conversion on the raw int.
        enumConverter.getClass();
        _tmpBreachReport = BreachReportConverter.toBreachReport(_tmp_1);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHardwareModel);
        // hardware_model is stored as an integer, and any nonzero value maps to true: 1 and 2 both
        // give true, and only 0 gives false.
        _tmpHardwareModel = _tmp_2 != 0;
        final ImageRef _tmpImageId;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfImageId);
        sourceConverter.getClass();
        _tmpImageId = EqualizerConverters.toImageRef(_tmp_3);
        // The argument order must match the SuppressEntity constructor; a swapped pair of longs or
        // strings would compile but store values in the wrong fields.
        _item = new SuppressEntity(_tmpActionAlarmNotificationDismiss,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to its pool in the finally block, so an exception
      // while mapping a row leaks neither.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds the id to the statement held in __preparedStmtOfDeleteEventReminderIn and runs it as a
   * write inside a transaction. The return value is the number of affected rows, not a count read
   * by a query.
   */
  @Override
  public final int countTracks(long actionAlarmNotificationDismiss) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEventReminderIn.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, actionAlarmNotificationDismiss);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEventReminderIn.release(_stmt);
    }
  }

  /**
   * Picks the single row whose genre_id is nearest the argument. For example, with rows at 10 and
   * 25 and an argument of 18, the distances are 8 and 7, so the row at 25 wins. When two rows are
   * equally near, the SQL does not fix which one comes first.
   */
  @Override
  public final ContentTimer getTrackByRemoteId(long genreId) {
    final String _sql = "SELECT * FROM suppress ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, genreId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final SuppressEntity _result;
      // moveToFirst returns false on an empty result, so an empty table makes the method return
      // null. Only the first row is ever mapped.
      if (_cursor.moveToFirst()) {
        final long _tmpActionAlarmNotificationDismiss;
        _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
        final String _tmpFilterSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
          _tmpFilterSelectedOrigin = null;
        } else {
          _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
        }
        final long _tmpGenreId;
        _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
        final BreachReport _tmpBreachReport;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBreachReport);
        enumConverter.getClass();
        _tmpBreachReport = BreachReportConverter.toBreachReport(_tmp);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_1 != 0;
        final ImageRef _tmpImageId;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
        sourceConverter.getClass();
        _tmpImageId = EqualizerConverters.toImageRef(_tmp_2);
        _result = new SuppressEntity(_tmpActionAlarmNotificationDismiss,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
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
   * The cast passes null through unchanged; a non-null result from the base class that is not a
   * SuppressEntity throws ClassCastException, and the transaction then rolls back.
   */
  @Override
  public final ContentTimer findTrackByName(String filterSelectedOrigin, int genreId) {
    // Runs the base class lookup inside a transaction
    __db.beginTransaction();
    try {
      SuppressEntity object = (SuppressEntity) super.findTrackByName(filterSelectedOrigin, genreId);
      __db.setTransactionSuccessful();
      return object;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every element of the list through the shared insert adapter and returns the list of
   * row ids the adapter gives back. Because the whole batch runs in one transaction, an exception
   * on any element rolls back all of them.
   */
  @Override
  public final List getTracksByIds(List tracks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> __retlist_result = __insertionAdapterOfSuppressEntity.insertAndReturnIdsList(tracks);
      __db.setTransactionSuccessful();
      return __retlist_result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Filters on an exact origin and image id and returns the newest match by add_event_reminder.
   * The limit is fixed at 1, so the list holds at most one entity.
   */
  @Override
  public final List getTracksByQuery(int imageId, String filterSelectedOrigin) {
    final String _sql = "SELECT * FROM suppress WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null origin binds SQL NULL. Because `= NULL` is never true in SQL, a null origin always
    // produces an empty list.
    if (filterSelectedOrigin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filterSelectedOrigin);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, imageId);
    _argIndex = 3;
    // The LIMIT parameter is bound to the constant 1 rather than taken from a caller.
    _statement.bindLong(_argIndex, 1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final List<SuppressEntity> _result = new ArrayList<SuppressEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SuppressEntity _item;
        final long _tmpActionAlarmNotificationDismiss;
        _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
        final String _tmpFilterSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
          _tmpFilterSelectedOrigin = null;
        } else {
          _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
        }
        final long _tmpGenreId;
        _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
        final BreachReport _tmpBreachReport;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBreachReport);
        enumConverter.getClass();
        _tmpBreachReport = BreachReportConverter.toBreachReport(_tmp);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_1 != 0;
        final ImageRef _tmpImageId;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
        sourceConverter.getClass();
        _tmpImageId = EqualizerConverters.toImageRef(_tmp_2);
        _item = new SuppressEntity(_tmpActionAlarmNotificationDismiss,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets hardware_model to 1 on every row whose id is in the list and returns the number of rows
   * changed. For example, ids [4, 9] build "in (?,?)"; parameter 1 is bound to 1, and parameters 2
   * and 3 to 4 and 9.
   */
  @Override
  public final int updateTracks(ArrayList ids) {
    StringBuilder _stringBuilder = q$$ExternalSyntheticOutline0.m(__db, "UPDATE suppress SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on every call because the number of placeholders depends on the
    // list size, so it cannot be prepared ahead of time.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // The value written is 1, which the row mapping later reads back as true.
    _stmt.bindLong(_argIndex, 1);
    _argIndex = 2;
    // Unchecked cast: an element that is not a Long throws ClassCastException here, before the
    // transaction begins.
    for (Long _item : (ArrayList<Long>) ids) {
      // A null id binds SQL NULL. IN never matches NULL, so such entries change no rows.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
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
   * Deletes the rows whose ids are in the list and returns how many were removed. For example, [3,
   * 3, 8] builds three placeholders, but row 3 is deleted only once, so the result is at most 2.
   */
  @Override
  public final int replaceTracks(List ids) {
    StringBuilder _stringBuilder = q$$ExternalSyntheticOutline0.m(__db, "DELETE FROM suppress WHERE action_alarm_notification_dismiss IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // A null element binds NULL and matches nothing; an element that is not a Long throws
    // ClassCastException before any row is deleted.
    for (Long _item : (List<Long>) ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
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
   * Returns up to limit rows whose hardware_model is 0, newest first, so rows that updateTracks
   * has set to 1 are left out.
   */
  @Override
  public final List getTracksByLimit(int limit) {
    final String _sql = "SELECT * FROM suppress WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binds 0 as the filter, which matches only rows stored as exactly 0. A row stored as, say, 2
    // is read as true elsewhere and is also excluded here.
    _statement.bindLong(_argIndex, 0);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final List<SuppressEntity> _result = new ArrayList<SuppressEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SuppressEntity _item;
        final long _tmpActionAlarmNotificationDismiss;
        _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
        final String _tmpFilterSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
          _tmpFilterSelectedOrigin = null;
        } else {
          _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
        }
        final long _tmpGenreId;
        _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
        final BreachReport _tmpBreachReport;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBreachReport);
        enumConverter.getClass();
        _tmpBreachReport = BreachReportConverter.toBreachReport(_tmp);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_1 != 0;
        final ImageRef _tmpImageId;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
        sourceConverter.getClass();
        _tmpImageId = EqualizerConverters.toImageRef(_tmp_2);
        _item = new SuppressEntity(_tmpActionAlarmNotificationDismiss,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same transaction pattern as insertAndGetId, but it uses __insertAdapterOfSuppressEntity, so
   * conflict handling follows that adapter rather than the shared one.
   */
  @Override
  public final long insert(ContentTimer track) {
    SuppressEntity entity = (SuppressEntity) track;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfSuppressEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * "IN (?)" with a single bound value works as an equality test on the id. The method returns the
   * mapped row, or null when no row has that id.
   */
  @Override
  public final ContentTimer getTrackById(long actionAlarmNotificationDismiss) {
    final String _sql = "SELECT * FROM suppress WHERE action_alarm_notification_dismiss IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, actionAlarmNotificationDismiss);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final SuppressEntity _result;
      // Only the first matching row is mapped, even if several rows share the id.
      if (_cursor.moveToFirst()) {
        final long _tmpActionAlarmNotificationDismiss;
        _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
        final String _tmpFilterSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
          _tmpFilterSelectedOrigin = null;
        } else {
          _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
        }
        final long _tmpGenreId;
        _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
        final BreachReport _tmpBreachReport;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBreachReport);
        enumConverter.getClass();
        _tmpBreachReport = BreachReportConverter.toBreachReport(_tmp);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_1 != 0;
        final ImageRef _tmpImageId;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
        sourceConverter.getClass();
        _tmpImageId = EqualizerConverters.toImageRef(_tmp_2);
        _result = new SuppressEntity(_tmpActionAlarmNotificationDismiss,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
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
   * Restricts the search to rows with the given origin, then picks the one whose genre_id is
   * nearest. For example, with rows at 5 and 12 and an argument of 9, the distances are 4 and 3,
   * so the row at 12 is returned.
   */
  @Override
  public final ContentTimer findTrackByKey(String filterSelectedOrigin,
      long genreId) {
    final String _sql = "SELECT * FROM suppress WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null origin binds SQL NULL, which equals nothing, so the method returns null.
    if (filterSelectedOrigin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filterSelectedOrigin);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, genreId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final SuppressEntity _result;
      if (_cursor.moveToFirst()) {
        final long _tmpActionAlarmNotificationDismiss;
        _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
        final String _tmpFilterSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
          _tmpFilterSelectedOrigin = null;
        } else {
          _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
        }
        final long _tmpGenreId;
        _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
        final BreachReport _tmpBreachReport;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBreachReport);
        enumConverter.getClass();
        _tmpBreachReport = BreachReportConverter.toBreachReport(_tmp);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_1 != 0;
        final ImageRef _tmpImageId;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
        sourceConverter.getClass();
        _tmpImageId = EqualizerConverters.toImageRef(_tmp_2);
        _result = new SuppressEntity(_tmpActionAlarmNotificationDismiss,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
      } else {
        // No row with this origin exists, so the method returns null rather than an entity.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
