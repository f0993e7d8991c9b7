/*
 * Shared statement that deletes suppress rows flagged hardware_model = 1 whose add_event_reminder
 * is below the bound value.
 */
package com.garlano.mytunerlib.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteHardwareModelBeforeStatement extends SharedSQLiteStatement {
    public DeleteHardwareModelBeforeStatement(TunesDatabase_Impl phoneWifi) {
        super(phoneWifi);
    }

    @Override
    public final String createQuery() {
        // The adapters store a true hardwareModel as 1, so only rows saved with that flag set
        // qualify.
        return "DELETE FROM suppress WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
