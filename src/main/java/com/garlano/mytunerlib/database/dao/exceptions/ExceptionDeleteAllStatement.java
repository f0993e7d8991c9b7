/*
 * Empties the exceptions table. The reusable DELETE has no WHERE clause and no parameters, so each
 * execution removes all rows and binds nothing.
 */
package com.garlano.mytunerlib.database.dao.exceptions;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

@SuppressWarnings("unchecked")
public final class ExceptionDeleteAllStatement extends SharedSQLiteStatement {
  public ExceptionDeleteAllStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "DELETE FROM exceptions";
    return _query;
  }
}
