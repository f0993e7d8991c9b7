/*
 * Inserts radio entities without disturbing rows that already exist, because INSERT OR IGNORE
 * skips a conflicting row instead of failing. Room's insertion adapter compiles the query once and
 * calls bind for each entity, so bind must fill all nine placeholders in the query's column order.
 */
package com.garlano.mytunerlib.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.model.entities.RadioEntity;

@SuppressWarnings("unchecked")
public final class RadioInsertIgnoreAdapter extends EntityInsertionAdapter<RadioEntity> {
  public final RadioConverters __radioConverters;

  public RadioInsertIgnoreAdapter(RadioConverters __radioConverters, TunesDatabase_Impl database) {
    super(database);
    this.__radioConverters = __radioConverters;
  }

  @Override
  @NonNull
  public String createQuery() {
    // nullif(?, 0) stores NULL in the key column when the bound id is 0, so id 0 is written as
    // NULL while an id of 42 is written as 42.
    return "INSERT OR IGNORE INTO `radio` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`sleep`,`preferences`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, RadioEntity value) {
    stmt.bindLong(1, value.id);
    // Nullable strings go through bindNull rather than bindString, so a null field is stored as
    // SQL NULL.
    if (value.filterSelectedOrigin == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.filterSelectedOrigin);
    }
    stmt.bindLong(3, value.genreId);
    if (value.sleep == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.sleep);
    }
    if (value.preferences == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.preferences);
    }
    stmt.bindLong(6, value.addEventReminder);
    if (value.addProgramReminder == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.addProgramReminder);
    }
    final int _tmp;
    // The boolean becomes 1 or 0, which is what the hardware_model = 1 filter in the outdated-row
    // delete matches.
    _tmp = value.hardwareModel ? 1 : 0;
    stmt.bindLong(8, _tmp);
    final long _tmp_1;
    // Only the image's id is stored, so value.image must be non-null or this throws
    // NullPointerException.
    _tmp_1 = value.image.id;
    stmt.bindLong(9, _tmp_1);
  }
}
