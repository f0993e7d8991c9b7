package com.garlano.mytunerlib.flow2

import com.garlano.mytunerlib.cache.CodeEnum
import com.garlano.mytunerlib.cache.GeoRegion
import com.garlano.mytunerlib.cache.model.types.CellularSource
import com.garlano.mytunerlib.cache.model.types.LocationConfig
import com.garlano.mytunerlib.cache.model.types.NoSource
import com.garlano.mytunerlib.cache.model.types.WifiSource
import com.garlano.mytunerlib.database3.SentinelDefaultComparator
import com.garlano.mytunerlib.domain.CellularConnection
import com.garlano.mytunerlib.domain.NoConnection
import com.garlano.mytunerlib.domain.WifiConnection
import com.garlano.mytunerlib.keys.PrefsConfig
import com.garlano.mytunerlib.location.Outcome
import com.garlano.mytunerlib.location.Success
import com.garlano.mytunerlib.location.sync.source.wrapper.pipeline.ControlMarker
import com.garlano.mytunerlib.monitor.NetworkMonitor

/**
 * The location controller: builds a region from a fix for a trigger code and sends it through
 * its repository ([LocationRepositoryImpl]); a sent region stamps its code's time, which holds
 * that code back until its expiry in [config].
 */
class ItemProcessor(val control: ControlMarker) {

    internal val marker: LocationRepositoryImpl get() = control as LocationRepositoryImpl

    val config: LocationConfig get() = marker.getConfig()

    suspend fun process(region: GeoRegion): Outcome<Unit> {
        val outcome = marker.handleEvent(region, SentinelDefaultComparator.INSTANCE)
        if (outcome is Success) {
            val prefs = marker.preferences as PrefsConfig
            prefs.preferences.edit().putLong(prefs.buildKeyFor(region.bounds), System.currentTimeMillis()).apply()
        }
        return outcome
    }

    /** A region at the current fix for [trigger] while that code is expired, else null. */
    suspend fun process(trigger: CodeEnum, source: Any?): GeoRegion? {
        if (!marker.isExpired(trigger)) return null
        val location = marker.getLocationWithTimeout(config.interval, config.priority, config.timeoutMillis) ?: return null
        val monitor = marker.settings as NetworkMonitor
        val connection = when (monitor.connectionType()) {
            CellularConnection -> CellularSource
            NoConnection -> NoSource
            WifiConnection -> WifiSource
        }
        val transports = monitor.networkCapabilities()
        val transportCode = (if (transports?.hasWifi == true) 1 else 0) or (if (transports?.hasCellular == true) 2 else 0)
        return GeoRegion(location.latitude, location.longitude, connection.code, transportCode, trigger, System.currentTimeMillis())
    }
}
