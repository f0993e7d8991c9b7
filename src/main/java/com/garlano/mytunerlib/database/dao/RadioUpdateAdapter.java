/*
 * Rewrites every column of the radio row whose key equals the entity's id. Room's update adapter
 * binds each entity through bind and runs UPDATE OR ABORT, which stops the statement and undoes
 * its changes on a constraint violation.
 */
package com.garlano.mytunerlib.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.model.entities.RadioEntity;

@SuppressWarnings("unchecked")
public final class RadioUpdateAdapter extends EntityDeletionOrUpdateAdapter<RadioEntity> {
  public final RadioConverters __radioConverters;

  public RadioUpdateAdapter(RadioConverters __radioConverters, TunesDatabase_Impl database) {
    super(database);
    this.__radioConverters = __radioConverters;
  }

  @Override
  @NonNull
  public String createQuery() {
    // There are ten placeholders: the nine SET values in column order, then the key for the WHERE
    // clause.
    return "UPDATE OR ABORT `radio` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`sleep` = ?,`preferences` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, RadioEntity value) {
    // This query has no nullif, so an id of 0 is bound as 0 and matches only a row whose key is 0.
    stmt.bindLong(1, value.id);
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
    _tmp = value.hardwareModel ? 1 : 0;
    // The boolean is written as 1 or 0, the same encoding the insert adapters use.
    stmt.bindLong(8, _tmp);
    final long _tmp_1;
    _tmp_1 = value.image.id;
    // value.image must be non-null, because its id is read directly.
    stmt.bindLong(9, _tmp_1);
    // The id is bound again for the WHERE clause, and because the SET writes the same id, the row
    // keeps its key.
    stmt.bindLong(10, value.id);
  }
}
