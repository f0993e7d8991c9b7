/*
 * Provides a reusable DELETE for the exceptions row whose key column equals the one parameter. The
 * caller binds the id at index 1, executes, then releases the statement.
 */
package com.garlano.mytunerlib.database.dao.exceptions;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

@SuppressWarnings("unchecked")
public final class ExceptionDeleteByIdStatement extends SharedSQLiteStatement {
  public ExceptionDeleteByIdStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "DELETE FROM exceptions WHERE action_alarm_notification_dismiss = ?";
    return _query;
  }
}
