/*
 * Maps a list of platform scan results into synthetic batches marked with the command_stop reason
 * and sends them as one list. Every record shares a single found timestamp taken on entry, but
 * each gets its own record timestamp. Each item is mapped while holding the caller's mutex.
 */
package com.garlano.mytunerlib.ble.scan

import android.bluetooth.le.ScanResult
import com.garlano.mytunerlib.d.b.p.ScanResultMapper
import com.garlano.mytunerlib.ble.model.ScanBatch
import com.garlano.mytunerlib.sync2.ScanConfig
import com.garlano.mytunerlib.sync2.ScanRecordJsonLambda
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal suspend fun ProducerScope<List<ScanBatch>>.emitSyntheticStopBatch(
    nearbyScanner: NearbyScanner,
    results: List<ScanResult>,
    mutex: Mutex,
    factory: ScanConfig,
    startTime: Long
) {
    // Shared by all records, so the whole stop batch carries one found time.
    val syntheticInitialScanTimestamp = CurrentTimeSupplier.invoke()

    val syntheticRecords = results.mapNotNull { item ->
        mutex.withLock {
            // Results that cannot be read without the Bluetooth permission are skipped.
            try {
                ScanResultMapper.mapScanResult(
                    result = item,
                    foundTimeMillis = syntheticInitialScanTimestamp,
                    timeout = nearbyScanner.settings.timeout,
                    scanInitialTime = startTime,
                    synthetic = true,
                    syntheticReason = "command_stop",
                    jsonLambda = ScanRecordJsonLambda(factory.clock, null),
                    scanRecordTimestamp = CurrentTimeSupplier.invoke()
                )
            } catch (e: SecurityException) {
                null
            }
        }
    }

    // Nothing is sent when the input is empty or every result was skipped.
    if (syntheticRecords.isNotEmpty()) {
        trySend(syntheticRecords)
    }
}
