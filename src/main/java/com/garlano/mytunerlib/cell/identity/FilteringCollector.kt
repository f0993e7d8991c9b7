/*
 * Turns each playback event into an optional list of exception entities and forwards only non-null
 * lists downstream. Requesting, refreshing and EmptyBase events are mapped to a request and
 * fetched. Skipped, inactive and ignored events produce nothing. Any other event throws.
 */
package com.garlano.mytunerlib.cell.identity

import com.garlano.mytunerlib.core.entities.ExceptionEntity
import com.garlano.mytunerlib.database.EmptyBase
import com.garlano.mytunerlib.database.PermissionMapper
import com.garlano.mytunerlib.sync4.ConnectionLambdaState as PlaybackStateInactive
import com.garlano.mytunerlib.database.sync.network.NetworkLambdaState as PlaybackStateIgnored
import com.garlano.mytunerlib.database.sync.network.NetworkSourceState as PlaybackStateRequesting
import com.garlano.mytunerlib.net.PlaybackEvent
import com.garlano.mytunerlib.net.ConnectionSourceState as PlaybackStateRefreshing
import com.garlano.mytunerlib.net.EventLambdaState as PlaybackStateSkipped
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class FilteringCollector(
    private val downstream: FlowCollector<Any?>,
    private val repository: CellSignalFlow,
    private val timeoutMillis: Long,
) : FlowCollector<PlaybackEvent> {
    override suspend fun emit(value: PlaybackEvent) {
        val emission: List<ExceptionEntity>? = when (value) {
            is PlaybackStateRequesting,
            is PlaybackStateRefreshing,
            is EmptyBase,
            -> {
                val request = PermissionMapper.mapPermission(value)
                // coroutineScope makes emit wait until the fetch's child coroutines finish, and a
                // failure in one cancels the rest.
                coroutineScope {
                    FetchAllCoroutine(timeoutMillis, request, repository).invoke(this)
                }
            }

            is PlaybackStateSkipped,
            is PlaybackStateInactive,
            is PlaybackStateIgnored,
            -> null

            else -> error("no fetch rule for $value")
        }

        // Null marks an ignored event, but an empty list from a fetch is still sent downstream.
        if (emission != null) {
            downstream.emit(emission)
        }
    }
}
