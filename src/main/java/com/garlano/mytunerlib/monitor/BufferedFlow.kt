package com.garlano.mytunerlib.monitor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer

/** [upstream] with a buffer, so a slow collector does not hold back the network events. */
class BufferedFlow(upstream: Flow<Any?>) : Flow<Any?> by upstream.buffer()
