/*
 * Stops a legacy LE scan for one callback and serves as the awaitClose block of a scan flow.
 */
package com.garlano.mytunerlib.ble.scan

import android.bluetooth.BluetoothAdapter

internal class StopLeScanAction(
    private val adapter: BluetoothAdapter,
    private val callback: BluetoothAdapter.LeScanCallback
) : () -> Unit {
    override operator fun invoke() {
        @Suppress("DEPRECATION")
        adapter.stopLeScan(callback)
    }
}
