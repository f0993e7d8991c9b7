/*
 * Reusable Room statement that deletes store rows with hardware_model equal to 1 and
 * add_event_reminder strictly below the one bound value, e.g. binding 100 removes a row at 99.
 */
package com.garlano.mytunerlib.prefs;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteHardwareOldStoreStatement extends SharedSQLiteStatement {
    public DeleteHardwareOldStoreStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM store WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
