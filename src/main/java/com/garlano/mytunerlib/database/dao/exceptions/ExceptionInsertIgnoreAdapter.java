/*
 * Inserts exception entities and leaves any conflicting existing row in place, because INSERT OR
 * IGNORE skips the new row instead of failing. Room's insertion adapter calls bind for each entity
 * to fill the nine placeholders in the query's column order.
 */
package com.garlano.mytunerlib.database.dao.exceptions;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.entities.ExceptionEntity;

@SuppressWarnings("unchecked")
public final class ExceptionInsertIgnoreAdapter extends EntityInsertionAdapter<ExceptionEntity> {
  public final ExceptionsDao __exceptionsDao;

  public ExceptionInsertIgnoreAdapter(ExceptionsDao __exceptionsDao, TunesDatabase_Impl database) {
    super(database);
    this.__exceptionsDao = __exceptionsDao;
  }

  @Override
  @NonNull
  public String createQuery() {
    // nullif(?, 0) stores NULL in the key column when the id is 0, so an id of 0 becomes NULL
    // while an id of 7 is stored as 7.
    return "INSERT OR IGNORE INTO `exceptions` (`action_alarm_notification_dismiss`,`backups`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`,`times`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, ExceptionEntity value) {
    stmt.bindLong(1, value.id);
    // Nullable strings are bound as SQL NULL rather than passed to bindString.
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
    // The boolean is stored as 1 or 0, the encoding that the hardware_model = 1 delete relies on.
    _tmp = value.hardwareModel ? 1 : 0;
    stmt.bindLong(7, _tmp);
    final long _tmp_1;
    // Only the ids of image and times are stored, so both must be non-null or a
    // NullPointerException is thrown.
    _tmp_1 = value.image.id;
    stmt.bindLong(8, _tmp_1);
    final long _tmp_2;
    _tmp_2 = value.times.id;
    stmt.bindLong(9, _tmp_2);
  }
}
