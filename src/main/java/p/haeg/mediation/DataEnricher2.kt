package p.haeg.mediation

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Collects enrichment data from multiple optional sources on the given dispatcher
 * and delivers it to the queued callbacks.
 */
abstract class DataEnricher2(
    private val dispatcher: CoroutineDispatcher
) {

    @Volatile
    private var enrichmentJob: Job? = null

    private val pendingCallbacks = CopyOnWriteArrayList<EnrichmentCallbackData>()
    private val dataCache = ConcurrentHashMap<EnricherType, Any>()

    /**
     * Requests enrichment from multiple enrichers. When nothing is cached yet the enrichers are run
     * and the callback is queued; otherwise the cached data is applied to [params] right away.
     */
    protected fun requestEnrichment(
        params: AdConfig,
        callback: DataEnricherCallback,
        vararg enrichers: Pair<EnricherType, () -> Any?>
    ) {
        val enricherDataTypes = enrichers.map { it.first }

        // The cache is treated as a whole: once any enricher has stored a value, later requests
        // never rerun enrichers, even for types not yet cached.
        if (dataCache.isEmpty()) {
            val calls = enrichers.map { (type, call) -> DataEnricherParams(type, call) }
            enqueueCallback(params, callback, enricherDataTypes, calls)
        } else {
            // Applied straight from the cache on the caller's thread, without waiting for a
            // running job.
            EnrichedDataApplier.applyEnrichedData(params, enricherDataTypes, dataCache)
            callback.onParamsEnriched(params)
        }
    }

    /**
     * Queues the callback and launches enrichment from the given [enrichments] if no enrichment job exists yet.
     */
    @Synchronized
    private fun enqueueCallback(
        params: AdConfig,
        callback: DataEnricherCallback,
        enricherDataTypes: List<EnricherType>,
        enrichments: List<DataEnricherParams>
    ) {
        pendingCallbacks.add(
            EnrichmentCallbackData(
                params,
                callback,
                enricherDataTypes
            )
        )

        // Only the first caller launches a job; later callers just join the queue and are served
        // when it completes.
        if (enrichmentJob != null) return

        enrichmentJob = launchEnrichment(enrichments)
        // Runs on completion whether the job finished or failed, so queued callbacks are always
        // served with whatever got cached.
        enrichmentJob?.invokeOnCompletion {
            // Takes the queued callbacks and resets the job under the same lock as
            // enqueueCallback, so later callers either join this batch or start a new job.
            val ready = synchronized(this@DataEnricher2) {
                val items = pendingCallbacks.toList()
                pendingCallbacks.clear()
                enrichmentJob = null
                items
            }
            ready.forEach { runCallback(it) }
        }
    }

    /**
     * Launches a job that runs each enrichment in order and caches its non-null result.
     */
    private fun launchEnrichment(dataEnricherParams: List<DataEnricherParams>): Job =
        AdScopes.getScope().launch(dispatcher) {
            dataEnricherParams.forEach { strategy ->
                strategy.function()?.let {
                    try {
                        dataCache[strategy.type] = it
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                    }
                }
            }
        }

    /**
     * Applies cached enrichment data to the request's params and invokes the callback.
     */
    private fun runCallback(requestData: EnrichmentCallbackData) {
        EnrichedDataApplier.applyEnrichedData(
            requestData.params,
            requestData.enricherKeys,
            dataCache
        )
        requestData.callback.onParamsEnriched(requestData.params)
    }
}
