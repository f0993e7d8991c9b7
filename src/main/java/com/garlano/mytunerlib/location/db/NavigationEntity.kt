package com.garlano.mytunerlib.location.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.garlano.mytunerlib.core.ContentTimer
import com.garlano.mytunerlib.keys.base.GroupKey

@Entity(tableName = "navigation")
public data class NavigationEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "action_alarm_notification_dismiss")
    val alarmNotificationDismiss: Long,
    @ColumnInfo(name = "changed")
    val changed: Int,
    @ColumnInfo(name = "address", typeAffinity = ColumnInfo.TEXT)
    val address: List<Int>,
    @ColumnInfo(name = "burst")
    val burst: Long,
    @ColumnInfo(name = "add_event_reminder")
    val eventReminder: Long,
    @ColumnInfo(name = "add_program_reminder")
    val programReminder: String,
) : ContentTimer() {
    override fun getTimestamp(): Long = alarmNotificationDismiss

    override fun getTag(): GroupKey = FACTORY

    /**
     * Uses ContentTimer's toString instead of the field listing a data class would generate.
     */
    override fun toString(): String = super.toString()

    public companion object {
        // @JvmField exposes this as a static field to Java, and every row returns this same
        // instance from getTag.
        @JvmField public val FACTORY: NavigationEntryA = NavigationEntryA()
    }
}
