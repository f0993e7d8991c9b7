/*
 * Room insertion adapter for `NavigationEntity` that overwrites any row with the same key. It
 * binds the same six columns, in the same order, as the ignore-on-conflict adapter. Only the
 * conflict clause differs.
 */
package com.garlano.mytunerlib.location.db

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement

import com.garlano.mytunerlib.TunesDatabase_Impl

public class NavigationInsertReplaceAdapter(
    private val __dao: NavigationDaoImpl,
    __db: TunesDatabase_Impl,
) : EntityInsertionAdapter<NavigationEntity>(__db) {
    /**
     * OR REPLACE deletes the conflicting row and inserts this one in its place. A key of 0 still
     * becomes NULL, so SQLite generates a new id.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `navigation` (`action_alarm_notification_dismiss`,`changed`,`address`,`burst`,`add_event_reminder`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: NavigationEntity) {
        // The parameter indexes must follow the column order in the query: key, changed, address,
        // burst, event reminder, program reminder.
        statement.bindLong(1, entity.alarmNotificationDismiss)
        statement.bindLong(2, entity.changed.toLong())
        // Gives the same comma-joined text as the other adapters, for example [5] becomes "5".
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
    }
}
