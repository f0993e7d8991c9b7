/*
 * Runs a Bluetooth LE scan through the deprecated startLeScan API as a flow. Each callback
 * launches a coroutine that builds one batch under a shared mutex and sends it as a one-element
 * list, and closing the flow runs the stop action.
 */
package com.garlano.mytunerlib.ble.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.garlano.mytunerlib.ble.model.ScanBatch
import com.garlano.mytunerlib.sync2.ScanConfig
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal fun NearbyScanner.performLegacyScan(
    factory: ScanConfig,
    startTime: Long,
    adapter: BluetoothAdapter
): Flow<List<ScanBatch>> = channelFlow {
    // Shared by every callback coroutine, so createBatch calls run one at a time.
    val resultMutex = Mutex()

    val leCallback = BluetoothAdapter.LeScanCallback { device, rssi, scanRecord ->
        launchDeviceScan(this@performLegacyScan, resultMutex, factory, startTime, device, rssi, scanRecord)
    }

    // A false return or a thrown error closes the flow with an exception, so collectors fail
    // instead of waiting forever.
    runCatching { @Suppress("DEPRECATION") adapter.startLeScan(leCallback) }
        .onSuccess { started -> if (!started) close(IllegalStateException("Legacy scan did not start")) }
        .onFailure { t -> close(t) }

    // The given action runs once the flow is closed or its collector cancels.
    awaitClose(StopLeScanAction(adapter, leCallback))
}

private fun ProducerScope<List<ScanBatch>>.launchDeviceScan(
    nearbyScanner: NearbyScanner,
    resultMutex: Mutex,
    factory: ScanConfig,
    startTime: Long,
    device: BluetoothDevice?,
    rssi: Int?,
    scanRecord: ByteArray?,
) {
    // Taken on the callback thread before launching, so queueing delay is excluded;
    // scanRecordTimestamp below is read later, inside the lock.
    val foundTime = CurrentTimeSupplier.invoke()
    launch {
        val record = resultMutex.withLock {
            // A null device gives null, and the elvis then exits without sending.
            device?.let {
                factory.createBatch(
                    device = it,
                    rssi = rssi,
                    scanRecord = scanRecord,
                    foundTime = foundTime,
                    timeout = nearbyScanner.settings.timeout,
                    scanInitialTime = startTime,
                    scanRecordTimestamp = CurrentTimeSupplier.invoke()
                )
            }
        } ?: return@launch
        // trySend never suspends; if the buffer is full the batch is dropped.
        trySend(listOf(record))
    }
}
