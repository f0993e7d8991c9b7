/*
 * Room shared statement that deletes every row of the file table; callers acquire it, execute it,
 * then release it for reuse.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class DeleteAllFileQuery extends SharedSQLiteStatement {
    public DeleteAllFileQuery(TunesDatabase tunesDatabase) {
        super(tunesDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM file";
    }
}
