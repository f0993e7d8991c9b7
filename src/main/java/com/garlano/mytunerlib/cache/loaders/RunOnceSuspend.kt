package com.garlano.mytunerlib.cache.loaders

import kotlinx.coroutines.coroutineScope

/**
 * Starts the network monitor's merge-source collection, at most once and only
 * when the monitor reports that it is supported.
 */
suspend fun ManagerProvider.runOnceSuspend() {
    val monitor = networkMonitor()
    val obj = monitor

    val supported = obj.sdkAtLeastM()
    val started = obj.started

    // The support check runs first, so an unsupported monitor never sets the started flag;
    // getAndSet lets only one caller through.
    if (supported && !started.getAndSet(true)) {
        // coroutineScope suspends this function until the collector and any children it launches
        // finish.
        coroutineScope {
            obj.mergeSourcesCollector()
        }
    }
}
