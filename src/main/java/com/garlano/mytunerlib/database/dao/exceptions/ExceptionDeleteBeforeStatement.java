/*
 * Removes exceptions rows whose add_event_reminder is strictly below the bound value. Unlike the
 * outdated-row delete, it does not check hardware_model.
 */
package com.garlano.mytunerlib.database.dao.exceptions;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

@SuppressWarnings("unchecked")
public final class ExceptionDeleteBeforeStatement extends SharedSQLiteStatement {
  public ExceptionDeleteBeforeStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "DELETE FROM exceptions WHERE add_event_reminder < ?";
    return _query;
  }
}
