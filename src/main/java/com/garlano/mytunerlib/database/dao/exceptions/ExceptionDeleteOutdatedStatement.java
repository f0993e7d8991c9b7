/*
 * Removes exceptions rows whose hardware_model is 1 (a true hardwareModel, as the adapters store
 * it) and whose add_event_reminder is strictly below the bound value. Equal values are kept.
 */
package com.garlano.mytunerlib.database.dao.exceptions;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

@SuppressWarnings("unchecked")
public final class ExceptionDeleteOutdatedStatement extends SharedSQLiteStatement {
  public ExceptionDeleteOutdatedStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "DELETE FROM exceptions WHERE hardware_model = 1 AND add_event_reminder < ?";
    return _query;
  }
}
