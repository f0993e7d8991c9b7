/*
 * Holds a reusable delete on the radio table for rows whose add_program_reminder equals the bound
 * value; binding NULL matches nothing, since SQL equality with NULL is never true.
 */
package com.garlano.mytunerlib.database.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByProgramReminderStatement extends SharedSQLiteStatement {
    public DeleteByProgramReminderStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM radio WHERE add_program_reminder = ?";
    }
}
