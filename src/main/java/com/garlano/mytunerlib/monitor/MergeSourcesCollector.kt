/*
 * Merges the monitor's cellular, wifi and VPN flows into one stream and re-emits each event on the
 * monitor's shared events flow. When the merged stream ends, the monitor's started flag is
 * cleared. Collection suspends until all three sources finish.
 */
package com.garlano.mytunerlib.monitor

import com.garlano.mytunerlib.net.PlaybackEvent
import com.garlano.mytunerlib.device.CatchConditional
import de.pellatec.truth.k
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class MergeSourcesCollector(private val owner: NetworkMonitor) {
    suspend fun collectMergedSources() {
        // Events interleave in arrival order, not grouped by source.
        val sources = merge<Any?>(
            owner.cellularFlow(),
            owner.wifiFlow(),
            owner.vpnFlow()
        )
            .onEach {
                // Each watched transport's event goes to the monitor's observers.
                owner.events.emit(it as PlaybackEvent)
            }
            .onCompletion {
                // Runs on normal end and on failure.
                owner.started.set(false)
            }
        // Error handling restricted to SecurityException through the predicate-driven handler
        k.g(sources, CatchConditional(SecurityExceptionPredicate, null), 2)
            .collect()
    }
}
