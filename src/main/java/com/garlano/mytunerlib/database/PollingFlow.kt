/*
 * Wraps pollingCollector in a cold flow, so polling starts anew for each collector and stops when
 * that collection is cancelled.
 */
package com.garlano.mytunerlib.database

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun <T : Any> pollingFlow(
    block: suspend () -> T?,
    delayMillis: Long,
): Flow<T> = flow {
    coroutineScope { pollingCollector(block, delayMillis, this@flow) }
}
