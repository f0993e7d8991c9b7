/*
 * Starts a BLE scan whose results reach the producer channel through a BleScanCallback. It then
 * suspends until the channel closes and hands StopScanAction the same scanner and callback.
 */
package com.garlano.mytunerlib.ble.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanSettings
import com.garlano.mytunerlib.device.bluetooth.AdapterProvider
import com.garlano.mytunerlib.data.model.ble.scan.batch.ScanBatch
import com.garlano.mytunerlib.sync2.ScanConfig
import com.garlano.mytunerlib.util.ChannelUtils
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.Mutex

suspend fun StartScanCoroutine(
    producer: ProducerScope<List<ScanBatch>>,
    manager: NearbyScanners,
    session: ScanConfig,
    timeoutMillis: Long
) {
    val mutex = Mutex()
    val bleScanCallback = BleScanCallback(producer, manager, mutex, session, timeoutMillis)
    // With no adapter or no LE scanner, startScan is skipped and the coroutine only waits for the
    // channel to close.
    val bluetoothAdapter: BluetoothAdapter? = AdapterProvider._adapter.value
    val scanner: BluetoothLeScanner? = bluetoothAdapter?.bluetoothLeScanner
    val settings = manager.settings
    // lowPower selects SCAN_MODE_LOW_POWER, and otherwise the builder's default mode is used.
    val scanSettings = if (settings.lowPower) {
        ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
    } else {
        ScanSettings.Builder()
    }.build()
    try {
        // Null filters mean results are not filtered by the scanner.
        scanner?.startScan(null, scanSettings, bleScanCallback)
    } catch (e: Throwable) {
        // A start failure closes the channel with that exception, so collectors receive the error.
        producer.close(e)
    }
    ChannelUtils.awaitClose(producer, StopScanAction(scanner, bleScanCallback))
}
