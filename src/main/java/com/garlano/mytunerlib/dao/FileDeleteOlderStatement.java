/*
 * Holds a reusable Room delete for file rows whose hardware_model is 1 and whose add_favorite is
 * below one bound value.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class FileDeleteOlderStatement extends SharedSQLiteStatement {
    public FileDeleteOlderStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The placeholder is an exclusive upper bound: for 500, a flagged row with add_favorite
        // 499 is removed and one with 500 is kept.
        return "DELETE FROM file WHERE hardware_model = 1 AND add_favorite < ?";
    }
}
