/*
 * Room shared statement that deletes every file row whose add_program_reminder equals the one
 * bound value; rows holding NULL there never match an equality test.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class DeleteFileByProgramReminderQuery extends SharedSQLiteStatement {
    public DeleteFileByProgramReminderQuery(TunesDatabase tunesDatabase) {
        super(tunesDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM file WHERE add_program_reminder = ?";
    }
}
