/*
 * Room shared statement that deletes file rows whose alarm is strictly below the bound value, so
 * binding 100 keeps a row with alarm 100.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class DeleteFileBeforeAlarmQuery extends SharedSQLiteStatement {
    public DeleteFileBeforeAlarmQuery(TunesDatabase tunesDatabase) {
        super(tunesDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM file WHERE alarm < ?";
    }
}
