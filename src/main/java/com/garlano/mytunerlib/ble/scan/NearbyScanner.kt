package com.garlano.mytunerlib.ble.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.garlano.mytunerlib.scan.WifiBluetoothScanner
import com.garlano.mytunerlib.diagnostics.filters.PermissionChecker
import com.garlano.mytunerlib.device.ScanResultMapper
import com.garlano.mytunerlib.database.options.BluetoothFeature
import com.garlano.mytunerlib.database.options.LocationFeature
import com.garlano.mytunerlib.database.options.WifiFeature
import com.garlano.mytunerlib.sync.FetchResult
import com.garlano.mytunerlib.sync2.ScanConfig
import com.garlano.mytunerlib.sync2.internal.DefaultScanClock
import kotlin.math.abs
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

class NearbyScanner(
    val context: Context,
    val settings: FetchResult
) {
    val timeout = CurrentTimeSupplier.instance

    val scanConfig = ScanConfig(DefaultScanClock())

    /** Starts classic Bluetooth discovery. */
    val startDiscovery: () -> Unit = {
        bluetoothAdapter()?.startDiscovery()
    }

    /** Resolves the device's Bluetooth adapter, if there is one. */
    val bluetoothAdapter: () -> BluetoothAdapter? = {
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    }

    /** Reads the latest Wi-Fi scan results. */
    val wifiResultsProvider: suspend () -> List<ScanResult>? = {
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.scanResults
    }

    /**
     * Observes nearby scans (callbacks / discovery events).
     */
    fun observeScans(source: ScanConfig, timeoutMs: Long): Flow<Any> {
        val empty: Flow<Any> = emptyFlow()

        // Wi-Fi broadcast results are collected only when LocationFeature is enabled. Otherwise
        // this source contributes nothing to the merge.
        val wifiFlow: Flow<Any> = if (LocationFeature in settings.items) {
            try {
                callbackFlow {
                    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val receiver = object : BroadcastReceiver() {
                        override fun onReceive(receiverContext: Context, intent: Intent) {
                            trySend(wifiManager.scanResults)
                        }
                    }
                    // The receiver is registered before startScan so that a results broadcast
                    // arriving quickly is not missed.
                    context.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
                    wifiManager.startScan()
                    // The flow stays open until the collector cancels. The receiver is then
                    // unregistered so the context does not keep it.
                    awaitClose { context.unregisterReceiver(receiver) }
                }
            } catch (e: SecurityException) {
                empty
            }
        } else {
            empty
        }

        val bluetoothEvents: Flow<Any> =
            if (BluetoothFeature in settings.items &&
                PermissionChecker.hasPermission(context, android.Manifest.permission.BLUETOOTH)
            ) {
                val stopDiscovery: () -> Unit = {
                    bluetoothAdapter()?.cancelDiscovery()
                }
                val onDeviceFound: suspend (Intent) -> BluetoothDevice? = { intent ->
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                }
                // Emits every device reported by the discovery broadcast while collected
                callbackFlow {
                    val receiver = object : BroadcastReceiver() {
                        override fun onReceive(receiverContext: Context, intent: Intent) {
                            // onDeviceFound is a suspend function and onReceive is not, so each
                            // intent gets its own coroutine in the flow's scope. Intents without a
                            // device are dropped.
                            launch { onDeviceFound(intent)?.let { trySend(it) } }
                        }
                    }
                    context.registerReceiver(receiver, IntentFilter(BluetoothDevice.ACTION_FOUND))
                    // Discovery starts only after the ACTION_FOUND receiver is registered, so no
                    // early devices are lost.
                    startDiscovery()
                    awaitClose {
                        // Discovery is cancelled when collection stops, so it does not keep
                        // running with nobody listening.
                        stopDiscovery()
                        context.unregisterReceiver(receiver)
                    }
                }
            } else {
                empty
            }

        val snapshotFlow: Flow<Any> =
            if (WifiFeature in settings.items &&
                PermissionChecker.hasPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE)
            ) {
                // This emits at most one snapshot and then completes. A null snapshot emits
                // nothing.
                flow {
                    fetchWifiSnapshot()?.let { emit(it) }
                }
            } else {
                empty
            }

        // All sources are collected concurrently. The Wi-Fi and Bluetooth sources only end on
        // cancellation, so the merged flow does not complete on its own while they are active.
        return merge(wifiFlow, bluetoothEvents, snapshotFlow)
    }

    /**
     * Fetches a Wi-Fi snapshot. Uses the cached one when it is close enough to the
     * last sync, otherwise reads fresh scan results.
     */
    suspend fun fetchWifiSnapshot(): ScanResult2? {
        val intervalMs = settings.timeout
        val lastStartMs = settings.lastSync

        // The cache is accepted within intervalMs on either side of lastSync. For example,
        // lastSync 10000 and timeout 5000 accept timestamps from 5000 to 15000.
        WifiBluetoothScanner.cache?.takeIf { abs(it.timestamp - lastStartMs) <= intervalMs }?.let {
            return it
        }

        val wifis: List<ScanResult>? = wifiResultsProvider()

        // The newest timestamp among the mapped results dates the whole snapshot. Results the
        // mapper returns null for are ignored.
        val timestamp = wifis
            ?.mapNotNull { result -> ScanResultMapper.timestampOf(result) }
            ?.maxOrNull()

        // A null or empty result list, or one with no usable timestamps, yields null.
        return if (timestamp != null && wifis != null && wifis.isNotEmpty()) {
            val snapshot = ScanResult2(timestamp, wifis)
            // Freshly read results still yield null when they fall outside the same window as the
            // cache.
            snapshot.takeIf { abs(it.timestamp - settings.lastSync) <= intervalMs }
        } else {
            null
        }
    }

}
