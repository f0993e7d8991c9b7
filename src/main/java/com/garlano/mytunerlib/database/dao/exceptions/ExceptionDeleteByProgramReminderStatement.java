/*
 * Removes every exceptions row whose add_program_reminder equals the bound value. Because this is
 * an = comparison, rows holding NULL in that column never match.
 */
package com.garlano.mytunerlib.database.dao.exceptions;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

@SuppressWarnings("unchecked")
public final class ExceptionDeleteByProgramReminderStatement extends SharedSQLiteStatement {
  public ExceptionDeleteByProgramReminderStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "DELETE FROM exceptions WHERE add_program_reminder = ?";
    return _query;
  }
}
