/*
 * Deletes one exceptions row per entity by matching the key column against the entity's id. Room's
 * deletion adapter calls bind for each entity, executes this DELETE and counts the affected rows.
 */
package com.garlano.mytunerlib.database.dao.exceptions;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.entities.ExceptionEntity;

@SuppressWarnings("unchecked")
public final class ExceptionDeleteAdapter extends EntityDeletionOrUpdateAdapter<ExceptionEntity> {
  public ExceptionDeleteAdapter(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "DELETE FROM `exceptions` WHERE `action_alarm_notification_dismiss` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, ExceptionEntity value) {
    // Only the id is bound, so the other fields of the entity play no part in choosing the row.
    stmt.bindLong(1, value.id);
  }
}
