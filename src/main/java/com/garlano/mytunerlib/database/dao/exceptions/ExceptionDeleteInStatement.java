/*
 * The IN list holds a single placeholder, so each execution compares add_event_reminder with one
 * bound value and matches the same rows as an equality test would.
 */
package com.garlano.mytunerlib.database.dao.exceptions;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

@SuppressWarnings("unchecked")
public final class ExceptionDeleteInStatement extends SharedSQLiteStatement {
  public ExceptionDeleteInStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "DELETE FROM exceptions WHERE add_event_reminder IN (?)";
    return _query;
  }
}
