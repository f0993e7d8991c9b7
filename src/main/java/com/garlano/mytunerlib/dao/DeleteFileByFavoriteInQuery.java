/*
 * Room shared statement that deletes file rows by add_favorite; the IN list has one placeholder,
 * so it matches exactly one bound value, like an equality test.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class DeleteFileByFavoriteInQuery extends SharedSQLiteStatement {
    public DeleteFileByFavoriteInQuery(TunesDatabase tunesDatabase) {
        super(tunesDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM file WHERE add_favorite IN (?)";
    }
}
