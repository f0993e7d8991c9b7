/*
 * Immutable value holding one task's settings: its name, data endpoint, schedule and jobs, plus
 * optional triggers, network and delay flags, measurement settings, data limits and priority.
 */
package com.welnevo

/**
 * Only the first four parameters are required; data usage limits default to two zero amounts with
 * DEFAULT type, and exclusion from SDK limits defaults to true.
 */
data class TaskItemConfig(
    val name: String,
    val dataEndpoint: String,
    val schedule: TaskSchedule,
    val jobs: List<Any>,
    val executionTriggers: List<Any> = emptyList(),
    val interruptionTriggers: List<Any> = emptyList(),
    val isNetworkIntensive: Boolean = false,
    val useCrossTaskDelay: Boolean = false,
    val rescheduleOnFailFromThisTaskOnwards: String = "",
    val measurementConfig: MeasurementConfig? = null,
    val dataUsageLimits: DataUsageLimits = DataUsageLimits(0L, 0L, DataUsageLimitType.DEFAULT),
    val excludedFromSdkDataUsageLimits: Boolean = true,
    val crossTaskDelayGroups: List<Any> = emptyList(),
    val priority: Int = 0,
    val wifiSsidRegex: String? = null
)
