package p.haeg.mediation

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal object ServiceRunner {
    private var job: Job? = null

    /**
     * Downloads the services to be operated and returns a list of Deferred objects for managing the asynchronous operations.
     *
     * @param scope The CoroutineScope in which to launch the async tasks.
     * @param services Array of ConfigFetcher instances that need to be downloaded.
     * @param config The ConfigCallback for handling configurations.
     * @return A List of Deferred<Unit> objects that represent the asynchronous download operations.
     */
    private suspend fun downloadAll(
        scope: CoroutineScope,
        services: Array<out ConfigFetcher>,
        config: ConfigCallback
    ): List<Deferred<Unit>> {
        val dList = mutableListOf<Deferred<Unit>>()
        services.forEach { service ->
            if (service.shouldDownload()) {
                // MutableList.add always returns true, so onDownloadScheduled runs for every
                // service that was queued.
                if (dList.add(scope.async {
                        // Throwing fails this async and, through structured concurrency, the whole
                        // periodic job, so the error handler reports FAILURE_AND_STOP.
                        if (service.download(config) == AdTracker.FAILURE_AND_STOP) {
                            throw Exception("Was not able to download ${service.javaClass.simpleName} correctly")
                        }
                    })
                ) {
                    service.onDownloadScheduled()
                }
            }
        }
        return dList
    }

    /**
     * Determines the minimum delay among the provided services.
     *
     * @param services Array of ConfigFetcher instances.
     * @return The minimum delay in milliseconds.
     */
    fun getMinDelay(services: Array<out ConfigFetcher>): Long {
        // Zero and negative intervals are ignored; if none is positive the result is 0. Intervals
        // 0, 500 and 200 give 200.
        return services.filter { it.getInterval() > 0 }.minOfOrNull { it.getInterval() } ?: 0
    }

    /**
     * Cancels the currently running job.
     */
    fun cancelRunning() {
        this.job?.cancel()
    }

    /**
     * Runs the provided services periodically.
     *
     * @param serviceDispatcher The CoroutineDispatcher for services operations.
     * @param callbackDispatcher The CoroutineDispatcher for callback operations.
     * @param config The ConfigCallback for handling configurations.
     * @param services Vararg of ConfigFetcher instances to be run periodically.
     */
    fun runPeriodically(
        serviceDispatcher: CoroutineDispatcher,
        callbackDispatcher: CoroutineDispatcher,
        config: ConfigCallback,
        vararg services: ConfigFetcher,
    ) {
        // Only one periodic job may run; starting again cancels the earlier one.
        cancelRunning()

        this.job =
            AdScopes.getScope()
                .launch(
                    serviceDispatcher + createErrorHandler(
                        callbackDispatcher,
                        config
                    )
                ) {
                    var result = AdTracker.SUCCESS
                    // Each round downloads what is due, waits for all of it, initialises every
                    // service, then sleeps the shortest interval.
                    while (isActive) {
                        val dList = downloadAll(this, services, config)
                        // await all remaining tasks then init them
                        dList.awaitAll()
                        // The first round reports SUCCESS and later rounds report
                        // SUCCESS_PERIODIC.
                        initServices(callbackDispatcher, config, result, *services)
                        delay(getMinDelay(services))
                        result = AdTracker.SUCCESS_PERIODIC
                    }
                }
    }

    private fun initServices(
        callbackDispatcher: CoroutineDispatcher,
        config: ConfigCallback,
        result: AdTracker,
        vararg services: ConfigFetcher,
    ) {
        services.forEach { service -> service.initialize() }
        // The callback is launched on the app scope, so it is not cancelled with the periodic job.
        AdScopes.getScope().launch(callbackDispatcher) { config.onInitResult(result) }
    }


    private fun createErrorHandler(
        callbackDispatcher: CoroutineDispatcher, config: ConfigCallback
    ) = CoroutineExceptionHandler { _, throwable ->
        ErrorLogger.log(throwable)
        // Passes no services, so nothing is initialised here; only the failure result is
        // delivered.
        initServices(callbackDispatcher, config, AdTracker.FAILURE_AND_STOP)
    }
}
