/*
 * Room update adapter that rewrites every column of an existing `navigation` row. Parameters one
 * to six carry the new values, and the seventh selects the row by its current key.
 */
package com.garlano.mytunerlib.location.db

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.sqlite.db.SupportSQLiteStatement

import com.garlano.mytunerlib.TunesDatabase_Impl

public class NavigationUpdateAdapter(
    private val __dao: NavigationDaoImpl,
    __db: TunesDatabase_Impl,
) : EntityDeletionOrUpdateAdapter<NavigationEntity>(__db) {
    /**
     * OR ABORT makes a constraint conflict fail the statement instead of skipping or replacing
     * rows. There is no `nullif` here, so the key is matched exactly as given.
     */
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `navigation` SET `action_alarm_notification_dismiss` = ?,`changed` = ?,`address` = ?,`burst` = ?,`add_event_reminder` = ?,`add_program_reminder` = ? WHERE `action_alarm_notification_dismiss` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: NavigationEntity) {
        statement.bindLong(1, entity.alarmNotificationDismiss)
        statement.bindLong(2, entity.changed.toLong())
        val _tmp: String = entity.address.joinToString(separator = ",")
        statement.bindString(3, _tmp)
        statement.bindLong(4, entity.burst)
        statement.bindLong(5, entity.eventReminder)
        val _tmpProgramReminder: String? = entity.programReminder
        if (_tmpProgramReminder == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, _tmpProgramReminder)
        }
        // This fills the WHERE clause. An unbound parameter is NULL in SQLite, which would match
        // no row, so without this line the update would change nothing.
        statement.bindLong(7, entity.alarmNotificationDismiss)
    }
}
