/*
 * Shared statement that deletes every suppress row whose add_program_reminder equals the bound
 * value, a column the adapters fill with bindString or NULL.
 */
package com.garlano.mytunerlib.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteProgramReminderStatement extends SharedSQLiteStatement {
    public DeleteProgramReminderStatement(TunesDatabase_Impl phoneWifi) {
        super(phoneWifi);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM suppress WHERE add_program_reminder = ?";
    }
}
