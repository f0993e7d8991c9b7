/*
 * Reusable Room statement that empties the store table, removing every row with no filter and no
 * bound argument.
 */
package com.garlano.mytunerlib.prefs;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteAllStoreStatement extends SharedSQLiteStatement {
    public DeleteAllStoreStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM store";
    }
}
