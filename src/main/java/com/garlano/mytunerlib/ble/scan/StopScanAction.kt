/*
 * Stops a scan for one callback, and does nothing when the scanner is null.
 */
package com.garlano.mytunerlib.ble.scan

import android.bluetooth.le.BluetoothLeScanner

internal class StopScanAction(
    private val scanner: BluetoothLeScanner?,
    private val callback: BleScanCallback
) : () -> Unit {
    override operator fun invoke() {
        scanner?.stopScan(callback)
    }
}
