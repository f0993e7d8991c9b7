/*
 * Writes RadioEntity rows into the radio table. When a new row conflicts with an existing one on a
 * constraint, SQLite deletes the old row and inserts the new one. Room's base adapter runs the SQL
 * from createQuery once per entity, after bind fills placeholders one to nine in column order.
 */
package com.garlano.mytunerlib.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.notifications.model.RadioEntity;

@SuppressWarnings("unchecked")
public final class RadioInsertReplaceAdapter extends EntityInsertionAdapter<RadioEntity> {
  public final RadioConverters __radioConverters;

  public RadioInsertReplaceAdapter(RadioConverters __radioConverters, TunesDatabase_Impl database) {
    super(database);
    this.__radioConverters = __radioConverters;
  }

  @Override
  @NonNull
  public String createQuery() {
    // A zero id reaches the table as NULL through nullif: for example, 0 becomes NULL and 7 stays
    // 7.
    return "INSERT OR REPLACE INTO `radio` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`sleep`,`preferences`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, RadioEntity value) {
    stmt.bindLong(1, value.getId());
    if (value.getType() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getType());
    }
    stmt.bindLong(3, value.getTimestamp());
    if (value.getChannel() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getChannel());
    }
    if (value.getMessage() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getMessage());
    }
    stmt.bindLong(6, value.getLastUpdated());
    if (value.getToken() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getToken());
    }
    final int _tmp;
    // true is bound as 1 and false as 0.
    _tmp = value.getEnabled() ? 1 : 0;
    stmt.bindLong(8, _tmp);
    final long _tmp_1;
    // The config is reduced to its id, and a null config makes this line throw.
    _tmp_1 = value.getConfig().id;
    stmt.bindLong(9, _tmp_1);
  }
}
