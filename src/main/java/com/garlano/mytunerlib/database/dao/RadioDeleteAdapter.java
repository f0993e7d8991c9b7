/*
 * Deletes radio rows by key: Room's base adapter runs the statement from createQuery once per
 * entity, after bind fills its single placeholder with the entity's id.
 */
package com.garlano.mytunerlib.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.notifications.model.RadioEntity;

@SuppressWarnings("unchecked")
public final class RadioDeleteAdapter extends EntityDeletionOrUpdateAdapter<RadioEntity> {
  public RadioDeleteAdapter(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "DELETE FROM `radio` WHERE `action_alarm_notification_dismiss` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, RadioEntity value) {
    // Other fields are ignored, and an id that matches no row deletes nothing.
    stmt.bindLong(1, value.getId());
  }
}
