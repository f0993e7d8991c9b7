/*
 * Holds scheduler settings: delay config, item configs, call-state flag.
 */
package com.welnevo

data class TaskSchedulerConfig(
    val taskConfig: DelayConfig,
    val taskItemConfigs: List<*>,
    val useTelephonyCallState: Boolean
)
