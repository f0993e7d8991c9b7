package com.garlano.mytunerlib.data.impl

import android.content.Context
import android.location.Location
import com.garlano.mytunerlib.cache.loaders.CacheRepository
import com.garlano.mytunerlib.core.PlayerSettings
import com.garlano.mytunerlib.coroutines.AppDispatchers
import com.garlano.mytunerlib.data.DataSource
import com.garlano.mytunerlib.database.TuneDao
import com.garlano.mytunerlib.flow.LocationTracker
import com.garlano.mytunerlib.flow.WrappedFlow
import com.garlano.mytunerlib.location2.LocationListHandler
import com.garlano.mytunerlib.location.provider.request.LocationRequestParams
import com.garlano.mytunerlib.shared.util.toOutcome
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.onStart

class LocationDataSource(
    val context: Context,
    val settings: PlayerSettings,
    val repository: CacheRepository,
    val preferences: TuneDao,
    isWorker: Boolean
) : DataSource {

    /**
     * The tracker gets a mapper bound to this source, so this source must exist before location
     * results arrive.
     */
    val locationClient: LocationTracker = LocationTracker(context, settings, isWorker, ListMapper(this))

    private val lazyHandler by lazy(ParamsBuilder(this))

    init {
        val taskQueue = AppDispatchers.taskQueue()
        // Only worker instances queue the initial load and launch tasks, while other instances
        // stay passive until called.
        if (isWorker) {
            taskQueue.enqueueSuspendTask( ScopedLoad(this) )
            taskQueue.launch(onLaunch = LaunchTasks(this))
        }
    }

    override val items: List<Location>
        get() = repository.source.getList(55)

    override suspend fun loadSuspend() {
        // Loading runs inside its own coroutine scope, so this call returns only after every child
        // job it starts has finished.
        coroutineScope { AsyncLoadAll(this@LocationDataSource)(this) }
    }

    override suspend fun clearSuspend() {
        // Clearing here fetches a location with a timeout rather than removing any data.
        locationClient.fetchLocationWithTimeout(5060)
    }

    override fun clear() {
    }

    suspend fun scheduleUpdate(updateInterval: Int, locationParams: LocationRequestParams) = runCatching {
        val intent = AutoStartScheduler.createAutoStartIntent(context, updateInterval)
        locationClient.startUpdates(locationParams, intent, settings.updateInterval)
    }.toOutcome()

    /**
     * A SecurityException from the provider, such as a missing location permission, yields an
     * empty flow instead of an error.
     */
    override fun observe(locationParams: LocationRequestParams): Flow<Location> {
        return try {
            // The list handler is attached in onStart, so it runs each time the flow is collected.
            WrappedFlow(locationClient.provider.getLocationUpdates(locationParams).onStart(LocationListHandler(locationClient.provider)))
        } catch (e: SecurityException) {
            emptyFlow()
        }
    }
}
