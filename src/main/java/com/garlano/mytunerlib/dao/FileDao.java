/*
 * Reads and writes rows of the file table through Room, turning each row into a FileEntity. Write
 * methods build or acquire a compiled statement, bind its parameters from index 1, and run it
 * between beginTransaction, setTransactionSuccessful and endTransaction, so an exception leaves
 * the change rolled back. Read methods acquire a pooled RoomSQLiteQuery, map the cursor column by
 * column, and close the cursor and release the query in finally. The hardware_model column works
 * as a flag shared between methods: updateTracks sets it to 1 for chosen rows, and
 * getTracksByLimit lists only rows where it is still 0. Several wrapper methods open a transaction
 * and call another method of this class or the base class so that call runs inside it.
 */
package com.garlano.mytunerlib.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.garlano.mytunerlib.core.FileEntity;
import com.garlano.mytunerlib.core.ContentTimer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

/**
 * Each override takes its name from BaseStationProvider, so read the SQL to learn what it does;
 * for example getTracksByIds inserts rows and returns their ids.
 */
public final class FileDao extends BaseStationProvider {
  /**
   * The one database that every statement, query and transaction in this class uses; all adapters
   * are built on it too.
   */
  public final RoomDatabase db;
  
  /**
   * Insert adapter used by insertAndGetId and getTracksByIds.
   */
  public final FileInsertAdapter insertionAdapter;
  
  /**
   * Second insert adapter, used only by insert.
   */
  public final FileInsertionAdapter insertAdapter;
  
  /**
   * Used only by updateTrack, which returns its handle result to the caller unchanged.
   */
  public final FileUpdateAdapter updateAdapter;
  
  /**
   * Holder of a reusable compiled statement with one long parameter, run by countTracks.
   */
  public final DeleteFileBeforeAlarmQuery deleteByIdStatement;
  
  /**
   * Holder of a reusable compiled statement with one long parameter, run by removeTrack.
   */
  public final FileDeleteOlderStatement deleteByAlarmStatement;
  
  /**
   * Builds every adapter and statement holder on the database passed in.
   */
  public FileDao(TunesDatabase db) {
    this.db = db;
    this.insertionAdapter = new FileInsertAdapter(db);
    this.insertAdapter = new FileInsertionAdapter(db);
    new FileDeletionAdapter(db);
    this.updateAdapter = new FileUpdateAdapter(db);
    new DeleteFileByDismissQuery(db);
    new DeleteFileByProgramReminderQuery(db);
    this.deleteByIdStatement = new DeleteFileBeforeAlarmQuery(db);
    new DeleteFileByFavoriteInQuery(db);
    new DeleteAllFileQuery(db);
    this.deleteByAlarmStatement = new FileDeleteOlderStatement(db);
  }
  
  /**
   * Deletes every row whose action_alarm_notification_dismiss equals one of the ids and returns
   * how many rows were deleted. The placeholder count depends on ids.size(), so the SQL is built
   * and compiled again on each call.
   */
  @Override
  public final int replaceTracks(List ids) {
    this.db.assertNotSuspendingTransaction();
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("DELETE FROM file WHERE action_alarm_notification_dismiss IN (");
    // For ids [3, 7, 7] this appends "?,?,?"; the repeated 7 is bound twice, but its row is
    // deleted only once. An empty list gives "IN ()", which SQLite treats as matching nothing, so
    // the result is 0.
    StringUtil.appendPlaceholders(stringBuilder, ids.size());
    stringBuilder.append(")");
    String str = stringBuilder.toString();
    SupportSQLiteStatement supportSQLiteStatement = this.db.compileStatement(str);
    // Bind indexes start at 1; i moves in step with the iterator, so the k-th id fills the k-th
    // placeholder.
    int i = 1;
    Iterator<Long> iterator = ids.iterator();
    while (iterator.hasNext()) {
      // The list is raw, so an element that is not a Long throws ClassCastException here, before
      // the statement is executed.
      Long id = iterator.next();
      // A null id binds SQL NULL, and a comparison IN (NULL) is never true, so null entries delete
      // nothing.
      if (id == null) {
        supportSQLiteStatement.bindNull(i);
      } else {
        supportSQLiteStatement.bindLong(i, id.longValue());
      } 
      i++;
    } 
    // Binding happens before the transaction opens; only executeUpdateDelete runs inside it, and
    // if it throws, endTransaction rolls it back.
    this.db.beginTransaction();
    try {
      // i is reused to hold the affected-row count.
      i = supportSQLiteStatement.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return i;
    } finally {
      this.db.endTransaction();
    } 
  }
  
  /**
   * Sets hardware_model to 1 on each row whose action_alarm_notification_dismiss is in ids and
   * returns how many rows changed. Rows flagged this way drop out of getTracksByLimit, which
   * selects hardware_model = 0. An empty list gives "in ()", which matches nothing.
   */
  @Override
  public final int updateTracks(ArrayList ids) {
    this.db.assertNotSuspendingTransaction();
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("UPDATE file SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
    StringUtil.appendPlaceholders(stringBuilder, ids.size());
    stringBuilder.append(")");
    String str = stringBuilder.toString();
    SupportSQLiteStatement supportSQLiteStatement = this.db.compileStatement(str);
    // Index 1 is the SET value, fixed at 1, so the ids start at index 2: ids [5, 9] bind 5 at
    // index 2 and 9 at index 3.
    supportSQLiteStatement.bindLong(1, 1L);
    int i = 2;
    Iterator<Long> iterator = ids.iterator();
    while (iterator.hasNext()) {
      Long id = iterator.next();
      // A null id binds NULL, which matches no row.
      if (id == null) {
        supportSQLiteStatement.bindNull(i);
      } else {
        supportSQLiteStatement.bindLong(i, id.longValue());
      } 
      i++;
    } 
    this.db.beginTransaction();
    try {
      i = supportSQLiteStatement.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return i;
    } finally {
      this.db.endTransaction();
    } 
  }
  
  /**
   * Binds id as the only parameter of the statement from deleteByIdStatement, runs it in a
   * transaction, and returns the row count that executeUpdateDelete reports.
   */
  @Override
  public final int countTracks(long id) {
    this.db.assertNotSuspendingTransaction();
    SupportSQLiteStatement supportSQLiteStatement = this.deleteByIdStatement.acquire();
    supportSQLiteStatement.bindLong(1, id);
    this.db.beginTransaction();
    try {
      int i = supportSQLiteStatement.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return i;
    } finally {
      this.db.endTransaction();
      // Released in finally after endTransaction, so the statement goes back to its holder even
      // when execution throws.
      this.deleteByIdStatement.release(supportSQLiteStatement);
    } 
  }
  
  /**
   * Same pattern as countTracks, but uses the statement from deleteByAlarmStatement with alarm
   * bound at index 1.
   */
  @Override
  public final int removeTrack(long alarm) {
    this.db.assertNotSuspendingTransaction();
    SupportSQLiteStatement supportSQLiteStatement = this.deleteByAlarmStatement.acquire();
    supportSQLiteStatement.bindLong(1, alarm);
    this.db.beginTransaction();
    try {
      int i = supportSQLiteStatement.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return i;
    } finally {
      this.db.endTransaction();
      // Handed back in finally, so an exception cannot keep the statement checked out.
      this.deleteByAlarmStatement.release(supportSQLiteStatement);
    } 
  }
  
  /**
   * Returns getRecentTracks(1), a list of at most one row, read inside a transaction; the limit
   * and query parameters are not used.
   */
  @Override
  public final List getTracksByQuery(int limit, String query) {
    this.db.beginTransaction();
    try {
      List list = getRecentTracks(1);
      this.db.setTransactionSuccessful();
      return list;
    } finally {
      this.db.endTransaction();
    } 
  }
  
  /**
   * Returns up to limit rows with no ORDER BY, so which rows come back follows SQLite's scan
   * order. A limit of 0 gives an empty list, and SQLite treats a negative LIMIT as no limit.
   */
  @Override
  public final List getRecentTracks(int limit) {
    RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM file LIMIT ?", 1);
    roomSQLiteQuery.bindLong(1, limit);
    // Room's check that the call is not made from inside a suspending transaction.
    this.db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.db, roomSQLiteQuery, false);
    try {
      // Column indexes are looked up by name once per query, so the column order of SELECT * does
      // not matter; a missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
      int actionAlarmNotificationDismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
      int addFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_favorite");
      int alarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm");
      int clickedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clicked");
      int deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device");
      int dismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismiss");
      int editIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edit");
      int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
      int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
      int historyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "history");
      int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
      int addProgramReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
      // The list capacity is set from the row count, so it does not have to grow while rows are
      // added.
      ArrayList<FileEntity> arrayList = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        long actionAlarmNotificationDismiss = cursor.getLong(actionAlarmNotificationDismissIndex);
        long addFavorite = cursor.getLong(addFavoriteIndex);
        long alarm = cursor.getLong(alarmIndex);
        double clicked = cursor.getDouble(clickedIndex);
        double device = cursor.getDouble(deviceIndex);
        String dismiss;
        // Nullable columns are checked with isNull first, so an SQL NULL becomes a Java null
        // rather than the value a getter would give.
        if (cursor.isNull(dismissIndex)) {
          dismiss = null;
        } else {
          dismiss = cursor.getString(dismissIndex);
        } 
        Double edit;
        if (cursor.isNull(editIndex)) {
          edit = null;
        } else {
          edit = Double.valueOf(cursor.getDouble(editIndex));
        } 
        Float enabled;
        if (cursor.isNull(enabledIndex)) {
          enabled = null;
        } else {
          enabled = Float.valueOf(cursor.getFloat(enabledIndex));
        } 
        Float format;
        if (cursor.isNull(formatIndex)) {
          format = null;
        } else {
          format = Float.valueOf(cursor.getFloat(formatIndex));
        } 
        Float history;
        if (cursor.isNull(historyIndex)) {
          history = null;
        } else {
          history = Float.valueOf(cursor.getFloat(historyIndex));
        } 
        Float image;
        if (cursor.isNull(imageIndex)) {
          image = null;
        } else {
          image = Float.valueOf(cursor.getFloat(imageIndex));
        } 
        boolean hardwareModel = false;
        // hardware_model is stored as an integer; 0 maps to false and any other value, such as 1,
        // maps to true.
        if (cursor.getInt(hardwareModelIndex) != 0)
          hardwareModel = true; 
        String addProgramReminder;
        if (cursor.isNull(addProgramReminderIndex)) {
          addProgramReminder = null;
        } else {
          addProgramReminder = cursor.getString(addProgramReminderIndex);
        } 
        // The FileEntity constructor takes its arguments by position; swapping two values of the
        // same type, such as two Floats, would still compile but fill the wrong fields.
        FileEntity fileEntity = new FileEntity(actionAlarmNotificationDismiss, addFavorite, alarm, clicked, device, dismiss, edit, enabled, format, history, image, hardwareModel, addProgramReminder);
        arrayList.add(fileEntity);
      } 
      return arrayList;
    } finally {
      // The cursor is closed before the query is released, and the released query goes back to
      // Room's pool, so it must not be used afterward.
      cursor.close();
      roomSQLiteQuery.release();
    } 
  }
  
  /**
   * Looks up one row by action_alarm_notification_dismiss; IN with a single placeholder works as
   * an equality test. Returns null when no row matches.
   */
  @Override
  public final ContentTimer getTrackById(long id) {
    FileEntity fileEntity;
    RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM file WHERE action_alarm_notification_dismiss IN (?)", 1);
    roomSQLiteQuery.bindLong(1, id);
    this.db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.db, roomSQLiteQuery, false);
    try {
      int actionAlarmNotificationDismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
      int addFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_favorite");
      int alarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm");
      int clickedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clicked");
      int deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device");
      int dismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismiss");
      int editIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edit");
      int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
      int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
      int historyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "history");
      int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
      int addProgramReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
      // moveToFirst returns false on an empty cursor, which gives the null result; if several rows
      // match, only the first one is mapped.
      if (cursor.moveToFirst()) {
        long actionAlarmNotificationDismiss = cursor.getLong(actionAlarmNotificationDismissIndex);
        long addFavorite = cursor.getLong(addFavoriteIndex);
        long alarm = cursor.getLong(alarmIndex);
        double clicked = cursor.getDouble(clickedIndex);
        double device = cursor.getDouble(deviceIndex);
        String dismiss;
        if (cursor.isNull(dismissIndex)) {
          dismiss = null;
        } else {
          dismiss = cursor.getString(dismissIndex);
        } 
        Double edit;
        if (cursor.isNull(editIndex)) {
          edit = null;
        } else {
          edit = Double.valueOf(cursor.getDouble(editIndex));
        } 
        Float enabled;
        if (cursor.isNull(enabledIndex)) {
          enabled = null;
        } else {
          enabled = Float.valueOf(cursor.getFloat(enabledIndex));
        } 
        Float format;
        if (cursor.isNull(formatIndex)) {
          format = null;
        } else {
          format = Float.valueOf(cursor.getFloat(formatIndex));
        } 
        Float history;
        if (cursor.isNull(historyIndex)) {
          history = null;
        } else {
          history = Float.valueOf(cursor.getFloat(historyIndex));
        } 
        Float image;
        if (cursor.isNull(imageIndex)) {
          image = null;
        } else {
          image = Float.valueOf(cursor.getFloat(imageIndex));
        } 
        // Nonzero means true, the same mapping used by the list readers.
        boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
        String addProgramReminder;
        if (cursor.isNull(addProgramReminderIndex)) {
          addProgramReminder = null;
        } else {
          addProgramReminder = cursor.getString(addProgramReminderIndex);
        } 
        fileEntity = new FileEntity(actionAlarmNotificationDismiss, addFavorite, alarm, clicked, device, dismiss, edit, enabled, format, history, image, hardwareModel, addProgramReminder);
      } else {
        fileEntity = null;
      } 
      return fileEntity;
    } finally {
      cursor.close();
      roomSQLiteQuery.release();
    } 
  }
  
  /**
   * Returns the row whose alarm is closest to the argument, or null if the table is empty. With
   * stored alarms 100, 250 and 400 and an argument of 300, the distances are 200, 50 and 100, so
   * the row with 250 is returned. When two rows are the same distance away, the SQL does not
   * decide which one comes first.
   */
  @Override
  public final FileEntity getTrackByRemoteId(long alarm) {
    FileEntity fileEntity;
    RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM file ORDER BY ABS(alarm - ?) ASC LIMIT 1", 1);
    roomSQLiteQuery.bindLong(1, alarm);
    this.db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.db, roomSQLiteQuery, false);
    try {
      int actionAlarmNotificationDismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
      int addFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_favorite");
      int alarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm");
      int clickedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clicked");
      int deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device");
      int dismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismiss");
      int editIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edit");
      int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
      int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
      int historyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "history");
      int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
      int addProgramReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
      if (cursor.moveToFirst()) {
        long actionAlarmNotificationDismiss = cursor.getLong(actionAlarmNotificationDismissIndex);
        long addFavorite = cursor.getLong(addFavoriteIndex);
        // Named alarmValue because the parameter alarm is still in scope; this is the stored
        // value, not the target.
        long alarmValue = cursor.getLong(alarmIndex);
        double clicked = cursor.getDouble(clickedIndex);
        double device = cursor.getDouble(deviceIndex);
        String dismiss;
        if (cursor.isNull(dismissIndex)) {
          dismiss = null;
        } else {
          dismiss = cursor.getString(dismissIndex);
        } 
        Double edit;
        if (cursor.isNull(editIndex)) {
          edit = null;
        } else {
          edit = Double.valueOf(cursor.getDouble(editIndex));
        } 
        Float enabled;
        if (cursor.isNull(enabledIndex)) {
          enabled = null;
        } else {
          enabled = Float.valueOf(cursor.getFloat(enabledIndex));
        } 
        Float format;
        if (cursor.isNull(formatIndex)) {
          format = null;
        } else {
          format = Float.valueOf(cursor.getFloat(formatIndex));
        } 
        Float history;
        if (cursor.isNull(historyIndex)) {
          history = null;
        } else {
          history = Float.valueOf(cursor.getFloat(historyIndex));
        } 
        Float image;
        if (cursor.isNull(imageIndex)) {
          image = null;
        } else {
          image = Float.valueOf(cursor.getFloat(imageIndex));
        } 
        boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
        String addProgramReminder;
        if (cursor.isNull(addProgramReminderIndex)) {
          addProgramReminder = null;
        } else {
          addProgramReminder = cursor.getString(addProgramReminderIndex);
        } 
        fileEntity = new FileEntity(actionAlarmNotificationDismiss, addFavorite, alarmValue, clicked, device, dismiss, edit, enabled, format, history, image, hardwareModel, addProgramReminder);
      } else {
        fileEntity = null;
      } 
      return fileEntity;
    } finally {
      cursor.close();
      roomSQLiteQuery.release();
    } 
  }
  
  /**
   * The ContentTimer argument must be a FileEntity; any other type throws ClassCastException
   * before the transaction begins.
   */
  @Override
  public final long insertAndGetId(ContentTimer timer) {
    FileEntity fileEntity = (FileEntity) timer;
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Returns the new rowid. Its conflict handling depends on insertionAdapter, which is a
      // different adapter from the one used by insert.
      long l = this.insertionAdapter.insertAndReturnId(fileEntity);
      this.db.setTransactionSuccessful();
      return l;
    } finally {
      this.db.endTransaction();
    } 
  }
  
  /**
   * Same as insertAndGetId but goes through insertAdapter; it returns the rowid that adapter
   * reports.
   */
  @Override
  public final long insert(ContentTimer timer) {
    FileEntity fileEntity = (FileEntity) timer;
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      long l = this.insertAdapter.insertAndReturnId(fileEntity);
      this.db.setTransactionSuccessful();
      return l;
    } finally {
      this.db.endTransaction();
    } 
  }
  
  /**
   * The cast through Object compiles whatever the type relation, so a wrong runtime type only
   * fails here with ClassCastException, before any transaction is opened.
   */
  @Override
  public final int updateTrack(Identifiable item) {
    FileEntity fileEntity = (FileEntity) (Object) item;
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      int i = this.updateAdapter.handle(fileEntity);
      this.db.setTransactionSuccessful();
      return i;
    } finally {
      this.db.endTransaction();
    } 
  }
  
  /**
   * Runs the base class implementation inside a transaction of this class's database. Its result
   * is cast to FileEntity, so any other non-null type throws ClassCastException and the
   * transaction ends without being marked successful.
   */
  @Override
  public final ContentTimer findTrackByName(String name, int index) {
    this.db.beginTransaction();
    try {
      FileEntity fileEntity = (FileEntity) super.findTrackByName(name, index);
      this.db.setTransactionSuccessful();
      return fileEntity;
    } finally {
      this.db.endTransaction();
    } 
  }
  
  /**
   * Inserts every entity through insertionAdapter in one transaction and returns their new row ids
   * in the adapter's list; if one insert throws, the whole batch is rolled back.
   */
  @Override
  public final List getTracksByIds(List entities) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      List<Long> ids = this.insertionAdapter.insertAndReturnIdsList(entities);
      this.db.setTransactionSuccessful();
      return ids;
    } finally {
      this.db.endTransaction();
    } 
  }
  
  /**
   * Lists rows that still have hardware_model = 0, highest alarm first, up to limit. For unflagged
   * alarms 10 and 20 and a flagged row at 30, a limit of 2 returns 20 then 10.
   */
  @Override
  public final List getTracksByLimit(int limit) {
    RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM file WHERE hardware_model = ? ORDER BY alarm DESC LIMIT ?", 2);
    // The flag value 0 is bound at index 1 and the limit at index 2, matching the placeholder
    // order in the SQL.
    roomSQLiteQuery.bindLong(1, 0L);
    roomSQLiteQuery.bindLong(2, limit);
    this.db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.db, roomSQLiteQuery, false);
    try {
      int actionAlarmNotificationDismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
      int addFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_favorite");
      int alarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm");
      int clickedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clicked");
      int deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device");
      int dismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismiss");
      int editIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edit");
      int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
      int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
      int historyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "history");
      int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
      int addProgramReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
      ArrayList<FileEntity> arrayList = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        long actionAlarmNotificationDismiss = cursor.getLong(actionAlarmNotificationDismissIndex);
        long addFavorite = cursor.getLong(addFavoriteIndex);
        long alarm = cursor.getLong(alarmIndex);
        double clicked = cursor.getDouble(clickedIndex);
        double device = cursor.getDouble(deviceIndex);
        String dismiss;
        if (cursor.isNull(dismissIndex)) {
          dismiss = null;
        } else {
          dismiss = cursor.getString(dismissIndex);
        } 
        Double edit;
        if (cursor.isNull(editIndex)) {
          edit = null;
        } else {
          edit = Double.valueOf(cursor.getDouble(editIndex));
        } 
        Float enabled;
        if (cursor.isNull(enabledIndex)) {
          enabled = null;
        } else {
          enabled = Float.valueOf(cursor.getFloat(enabledIndex));
        } 
        Float format;
        if (cursor.isNull(formatIndex)) {
          format = null;
        } else {
          format = Float.valueOf(cursor.getFloat(formatIndex));
        } 
        Float history;
        if (cursor.isNull(historyIndex)) {
          history = null;
        } else {
          history = Float.valueOf(cursor.getFloat(historyIndex));
        } 
        Float image;
        if (cursor.isNull(imageIndex)) {
          image = null;
        } else {
          image = Float.valueOf(cursor.getFloat(imageIndex));
        } 
        // Every row here passed the hardware_model = 0 filter, so this is always false for rows
        // returned by this query.
        boolean hardwareModel = false;
        if (cursor.getInt(hardwareModelIndex) != 0)
          hardwareModel = true; 
        String addProgramReminder;
        if (cursor.isNull(addProgramReminderIndex)) {
          addProgramReminder = null;
        } else {
          addProgramReminder = cursor.getString(addProgramReminderIndex);
        } 
        FileEntity fileEntity = new FileEntity(actionAlarmNotificationDismiss, addFavorite, alarm, clicked, device, dismiss, edit, enabled, format, history, image, hardwareModel, addProgramReminder);
        arrayList.add(fileEntity);
      } 
      return arrayList;
    } finally {
      cursor.close();
      roomSQLiteQuery.release();
    } 
  }
  
  /**
   * The key parameter is not used; the lookup is the nearest-alarm search of getTrackByRemoteId,
   * run inside a transaction.
   */
  @Override
  public final ContentTimer findTrackByKey(String key, long alarm) {
    this.db.beginTransaction();
    try {
      FileEntity fileEntity = getTrackByRemoteId(alarm);
      this.db.setTransactionSuccessful();
      return fileEntity;
    } finally {
      this.db.endTransaction();
    } 
  }
}
