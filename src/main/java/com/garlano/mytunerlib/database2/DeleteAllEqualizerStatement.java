/*
 * Supplies Room's SharedSQLiteStatement with a parameterless query that removes every row from the
 * equalizer table each time it is executed.
 */
package com.garlano.mytunerlib.database2;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteAllEqualizerStatement extends SharedSQLiteStatement {
    public DeleteAllEqualizerStatement(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM equalizer";
    }
}
