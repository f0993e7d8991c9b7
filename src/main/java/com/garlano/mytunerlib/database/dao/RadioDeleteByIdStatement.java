/*
 * Provides a reusable DELETE for the radio row whose key column equals the single parameter. The
 * caller binds the id at index 1, executes, then releases the statement for reuse.
 */
package com.garlano.mytunerlib.database.dao;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

@SuppressWarnings("unchecked")
public final class RadioDeleteByIdStatement extends SharedSQLiteStatement {
  public RadioDeleteByIdStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "DELETE FROM radio WHERE action_alarm_notification_dismiss = ?";
    return _query;
  }
}
