/*
 * Room shared statement that deletes start rows whose add_program_reminder text equals the one
 * bound parameter, which callers bind at index 1 before executing.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteStartByProgramReminderQuery extends SharedSQLiteStatement {
    public DeleteStartByProgramReminderQuery(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM start WHERE add_program_reminder = ?";
    }
}
