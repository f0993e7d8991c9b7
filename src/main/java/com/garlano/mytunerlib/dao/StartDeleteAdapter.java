/*
 * Deletes rows from the start table by their action_alarm_notification_dismiss key: Room's
 * EntityDeletionOrUpdateAdapter compiles the SQL from createQuery, calls bind for each entity
 * handed to it, and executes the statement.
 */
package com.garlano.mytunerlib.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.model.local.entity.Identifiable;

public final class StartDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public StartDeleteAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        Identifiable startEntity = (Identifiable) entity;
        // The id fills the only placeholder, the key in the WHERE clause; an id with no row
        // deletes nothing.
        statement.bindLong(1, startEntity.id);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `start` WHERE `action_alarm_notification_dismiss` = ?";
    }
}
