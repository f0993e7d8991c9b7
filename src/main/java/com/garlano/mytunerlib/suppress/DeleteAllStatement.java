/*
 * Shared Room statement that empties the whole suppress table; it has no placeholders, so nothing
 * is bound before running it.
 */
package com.garlano.mytunerlib.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteAllStatement extends SharedSQLiteStatement {
    public DeleteAllStatement(TunesDatabase_Impl phoneWifi) {
        super(phoneWifi);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM suppress";
    }
}
