/*
 * Rewrites all columns of the radio row whose key equals the entity's id. Room's base adapter runs
 * the statement from createQuery once per entity, after bind fills ten placeholders. OR ABORT
 * makes a constraint violation undo that statement's changes and fail.
 */
package com.garlano.mytunerlib.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.notifications.model.RadioEntity;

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
    // Unlike the insert statements there is no nullif, so an id of 0 is written as 0 and matches
    // only a row keyed 0.
    return "UPDATE OR ABORT `radio` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`sleep` = ?,`preferences` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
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
    _tmp = value.getEnabled() ? 1 : 0;
    stmt.bindLong(8, _tmp);
    final long _tmp_1;
    _tmp_1 = value.getConfig().id;
    stmt.bindLong(9, _tmp_1);
    // The WHERE key reuses the id bound to placeholder 1, so this path cannot move a row to a new
    // id, and an id with no matching row updates nothing.
    stmt.bindLong(10, value.getId());
  }
}
