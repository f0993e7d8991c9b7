/*
 * Room insertion adapter that writes a `NavigationEntity` as one row of `navigation`. Room calls
 * `createQuery` to prepare the statement, then `bind` to fill its six parameters for each entity.
 * A row whose key already exists is skipped.
 */
package com.garlano.mytunerlib.location.db

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement

import com.garlano.mytunerlib.TunesDatabase_Impl

public class NavigationInsertIgnoreAdapter(
    private val __dao: NavigationDaoImpl,
    __db: TunesDatabase_Impl,
) : EntityInsertionAdapter<NavigationEntity>(__db) {
    /**
     * OR IGNORE leaves an existing row with the same key untouched. `nullif(?, 0)` turns a key of
     * 0 into NULL so that SQLite assigns a fresh id.
     */
    protected override fun createQuery(): String =
        "INSERT OR IGNORE INTO `navigation` (`action_alarm_notification_dismiss`,`changed`,`address`,`burst`,`add_event_reminder`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: NavigationEntity) {
        statement.bindLong(1, entity.alarmNotificationDismiss)
        statement.bindLong(2, entity.changed.toLong())
        // The list is flattened to text, for example [3, 7, 12] becomes "3,7,12". An empty list
        // becomes an empty string.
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
