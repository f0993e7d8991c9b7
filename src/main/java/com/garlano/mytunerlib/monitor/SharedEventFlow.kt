package com.garlano.mytunerlib.monitor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/** [NetworkMonitor.events] as the flow its observers collect. */
class SharedEventFlow(events: SharedFlow<Any?>) : Flow<Any?> by events
