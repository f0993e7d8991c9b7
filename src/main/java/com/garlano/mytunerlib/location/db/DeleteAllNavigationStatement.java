/*
 * Holds the shared Room statement that deletes every row of the navigation table; Room compiles it
 * once and reuses it through acquire and release.
 */
package com.garlano.mytunerlib.location.db;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteAllNavigationStatement extends SharedSQLiteStatement {
    public DeleteAllNavigationStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM navigation";
    }
}
