package com.garlano.mytunerlib.ble.scan

import android.content.Context

/**
 * The Bluetooth scans' owner: the context receivers are registered on and the scan settings
 * ([Settings.timeoutMillis]: how long after the scan's start a found device is still kept).
 */
class NearbyScanners(val context: Context, val settings: Settings) {
    class Settings(val timeoutMillis: Long)
}
