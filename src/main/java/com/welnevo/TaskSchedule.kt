package com.welnevo

/**
 * When a task runs: its schedule type (by name, see the job schedule), the first delay, the repeat
 * period and count, the spacing between runs, and whether failures back off or reschedule.
 */
data class TaskSchedule(
    val scheduleType: String,
    val initialDelay: Long,
    val repeatPeriod: Long,
    val repeatCount: Int,
    val spacingDelay: Long,
    val backoffEnabled: Boolean,
    val rescheduleOnFailure: Boolean
)
