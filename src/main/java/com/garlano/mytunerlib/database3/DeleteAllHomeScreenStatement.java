/*
 * Shared Room statement that deletes every row of home_screen. Room compiles the SQL from
 * createQuery and reuses it across acquire/release calls.
 */
package com.garlano.mytunerlib.database3;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteAllHomeScreenStatement
extends SharedSQLiteStatement {
    public DeleteAllHomeScreenStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM home_screen";
    }
}
