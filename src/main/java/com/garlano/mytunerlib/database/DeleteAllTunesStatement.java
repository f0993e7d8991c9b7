package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteAllTunesStatement extends SharedSQLiteStatement {
    public DeleteAllTunesStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Removes every row in the table, with no filter.
        return "DELETE FROM dub";
    }
}
