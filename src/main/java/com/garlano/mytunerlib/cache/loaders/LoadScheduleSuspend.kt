package com.garlano.mytunerlib.cache.loaders

/**
 * Loads the current schedule state value through [ManagerProvider.loadSchedule].
 */
suspend fun ManagerProvider.loadScheduleSuspend() {
    // Reads the state value once at call time, so later schedule state changes are not picked up
    // here.
    loadSchedule(scheduleState.value)
}
