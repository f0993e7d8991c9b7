package com.garlano.mytunerlib.flow2

import com.garlano.mytunerlib.cache.CodeOne
import com.garlano.mytunerlib.cache.GeoRegion
import com.garlano.mytunerlib.location.codes.CodeTwoModel as CellularOnly
import com.garlano.mytunerlib.location.codes.CodeZeroModel as NoTransport
import com.garlano.mytunerlib.location.codes.CodeThreeModel as WifiAndCellular
import com.garlano.mytunerlib.location.codes.CodeOneModel as WifiOnly
import com.garlano.mytunerlib.cache.model.types.CellularSource
import com.garlano.mytunerlib.cache.model.types.NoSource
import com.garlano.mytunerlib.cache.model.types.WifiSource
import com.garlano.mytunerlib.location.platform.model.LocationRecord
import com.garlano.mytunerlib.monitor.NetworkMonitor
import com.garlano.mytunerlib.domain.CellularConnection
import com.garlano.mytunerlib.domain.NoConnection
import com.garlano.mytunerlib.domain.WifiConnection

internal class LocationCheckAction(
    private val task: ItemProcessor,
    private val record: LocationRecord
) {
    /**
     * Processes the record only when it is recent enough and the CodeOne timestamp has expired;
     * otherwise it returns without doing anything.
     */
    suspend fun run() {
        // A record exactly timeoutMillis old already counts as stale. Example: timeout 30000 ms,
        // age 30000 ms skips it.
        if (System.currentTimeMillis() - record.timestamp >= task.config.timeoutMillis) {
            return
        } else if (!(task.control as LocationRepositoryImpl).isExpired(CodeOne.INSTANCE)) {
            return
        } else {
            val connectionSource =
                when (((task.control as LocationRepositoryImpl).settings as NetworkMonitor).connectionType()) {
                    CellularConnection -> CellularSource
                    NoConnection -> NoSource
                    WifiConnection -> WifiSource
                }
            val monitor = (task.control as LocationRepositoryImpl).settings as NetworkMonitor
            // Both transport checks read from the same source, so hasWifi and hasCellular always
            // come from one method, never a mix of the two.
            val hasWifi = if (monitor.useNetworkCapabilities()) {
                monitor.networkCapabilities()?.hasWifi == true
            } else {
                // Without network capabilities, transport 1 is treated as Wi-Fi and transport 0 as
                // cellular.
                monitor.hasTransport(1)
            }
            val hasCellular = if (monitor.useNetworkCapabilities()) {
                monitor.networkCapabilities()?.hasCellular == true
            } else {
                monitor.hasTransport(0)
            }
            // Both transports together are checked first, so a device on Wi-Fi and cellular is
            // reported as WifiAndCellular rather than WifiOnly.
            val transports = if (hasWifi && hasCellular) {
                WifiAndCellular.INSTANCE
            } else if (hasWifi) {
                WifiOnly.INSTANCE
            } else if (hasCellular) {
                CellularOnly.INSTANCE
            } else {
                NoTransport.INSTANCE
            }
            // The region is stamped with the time of processing, not the record's own timestamp.
            task.process(
                GeoRegion(
                    record.latitude,
                    record.longitude,
                    connectionSource.code,
                    transports.code,
                    CodeOne.INSTANCE,
                    System.currentTimeMillis()
                )
            )
        }
    }
}
