/*
 * Supplies Room's shared-statement machinery with a query that removes every row of the radio
 * table; Room compiles it once and reuses it across acquire and release cycles.
 */
package com.garlano.mytunerlib.database.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteAllRadiosStatement extends SharedSQLiteStatement {
    public DeleteAllRadiosStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM radio";
    }
}
