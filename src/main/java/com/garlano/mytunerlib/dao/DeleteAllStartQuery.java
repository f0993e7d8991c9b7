/*
 * Room shared statement that empties the start table; Room compiles the SQL from createQuery once
 * and reuses it across acquire and release.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteAllStartQuery extends SharedSQLiteStatement {
    public DeleteAllStartQuery(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM start";
    }
}
