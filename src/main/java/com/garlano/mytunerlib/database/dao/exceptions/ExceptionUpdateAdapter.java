/*
 * Rewrites every column of the exceptions row whose key equals the entity's id. Room's update
 * adapter binds each entity and runs UPDATE OR ABORT, which stops the statement and undoes its
 * changes on a constraint violation.
 */
package com.garlano.mytunerlib.database.dao.exceptions;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.entities.ExceptionEntity;

@SuppressWarnings("unchecked")
public final class ExceptionUpdateAdapter extends EntityDeletionOrUpdateAdapter<ExceptionEntity> {
  public final ExceptionsDao __exceptionsDao;

  public ExceptionUpdateAdapter(ExceptionsDao __exceptionsDao, TunesDatabase_Impl database) {
    super(database);
    this.__exceptionsDao = __exceptionsDao;
  }

  @Override
  @NonNull
  public String createQuery() {
    // There are ten placeholders: the nine SET values in column order, then the WHERE key.
    return "UPDATE OR ABORT `exceptions` SET `action_alarm_notification_dismiss` = ?,`backups` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ?,`times` = ? WHERE `action_alarm_notification_dismiss` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, ExceptionEntity value) {
    // There is no nullif here, so an id of 0 is bound as 0 and matches only a row whose key is 0.
    stmt.bindLong(1, value.id);
    if (value.backups == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.backups);
    }
    if (value.filterSelectedOrigin == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.filterSelectedOrigin);
    }
    stmt.bindLong(4, value.genreId);
    stmt.bindLong(5, value.addEventReminder);
    if (value.addProgramReminder == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.addProgramReminder);
    }
    final int _tmp;
    // The boolean is written as 1 or 0, the same encoding the insert adapters use.
    _tmp = value.hardwareModel ? 1 : 0;
    stmt.bindLong(7, _tmp);
    final long _tmp_1;
    _tmp_1 = value.image.id;
    stmt.bindLong(8, _tmp_1);
    final long _tmp_2;
    // Both value.image and value.times must be non-null, because their ids are read directly.
    _tmp_2 = value.times.id;
    stmt.bindLong(9, _tmp_2);
    // The id is bound a second time for the WHERE clause, and since the SET writes the same id,
    // the key does not change.
    stmt.bindLong(10, value.id);
  }
}
