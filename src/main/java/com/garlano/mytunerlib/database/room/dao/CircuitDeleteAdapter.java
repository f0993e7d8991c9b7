/*
 * Room deletion adapter for circuit rows that binds an entity's id to the single placeholder of a
 * DELETE keyed on action_alarm_notification_dismiss, so deleting an entity removes just the row
 * with that key.
 */
package com.garlano.mytunerlib.database.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.data.CircuitEntity;

public final class CircuitDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public CircuitDeleteAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Only the id is bound, and the entity's other fields play no part in the match.
        supportSQLiteStatement.bindLong(1, ((CircuitEntity) obj).id);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM `circuit` WHERE `action_alarm_notification_dismiss` = ?";
    }
}
