package com.garlano.mytunerlib.data.model.ble.scan.batch

/**
 * One Bluetooth device seen by a scan: its address, name and type (read only while Bluetooth is on),
 * signal strength, whether it came from a classic discovery, when it was found, when the scan started,
 * and when the record was made.
 */
data class ScanBatch(
    val address: String,
    val name: String?,
    val deviceType: Int?,
    val rssi: Int?,
    val classic: Boolean,
    val foundTime: Long,
    val scanInitialTime: Long,
    val timestamp: Long,
)
