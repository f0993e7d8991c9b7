package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteHardwareExpiredStatement extends SharedSQLiteStatement {
    public DeleteHardwareExpiredStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The placeholder takes a cutoff. Only rows flagged with hardware_model 1 whose
        // add_event_reminder is below it are deleted.
        return "DELETE FROM dub WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
