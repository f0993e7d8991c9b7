package com.garlano.mytunerlib.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import com.garlano.mytunerlib.database.EmptyBase
import com.garlano.mytunerlib.database.settings.NetworkSettings
import com.garlano.mytunerlib.database.sync.network.NetworkLambdaState
import com.garlano.mytunerlib.database.sync.network.NetworkSourceState
import com.garlano.mytunerlib.domain.CellularConnection
import com.garlano.mytunerlib.domain.ConnectionKind
import com.garlano.mytunerlib.domain.NoConnection
import com.garlano.mytunerlib.domain.WifiConnection
import com.garlano.mytunerlib.net.ConnectionSourceState
import com.garlano.mytunerlib.net.EventLambdaState
import com.garlano.mytunerlib.net.SourceBase
import com.garlano.mytunerlib.sync4.ConnectionLambdaState
import com.garlano.mytunerlib.sync4.LambdaBase
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The device's network state: the active network's transports, read from its capabilities on
 * API 23+ and from the legacy network type before; nothing is read without ACCESS_NETWORK_STATE.
 */
class NetworkMonitor(
    private val context: Context,
    private val networkStatePermission: () -> Boolean,
    private val wifiStatePermission: () -> Boolean,
    val connectivity: Any,
    private val pollingEnabled: Boolean,
) {
    class Transports(val hasWifi: Boolean, val hasCellular: Boolean)

    val sdkAtLeastM: () -> Boolean = { Build.VERSION.SDK_INT >= Build.VERSION_CODES.M }

    /** Network events for the location controller's observers. */
    val events = MutableSharedFlow<Any?>(extraBufferCapacity = 16)

    /** Set while [MergeSourcesCollector] watches the transports. */
    val started = AtomicBoolean(false)

    /** Each transport's network callbacks as events: its own on a change, Requesting on a loss. */
    fun cellularFlow(): Flow<Any?> = transportFlow(NetworkCapabilities.TRANSPORT_CELLULAR, ConnectionSourceState.INSTANCE, ConnectionLambdaState.INSTANCE)

    fun wifiFlow(): Flow<Any?> = transportFlow(NetworkCapabilities.TRANSPORT_WIFI, EmptyBase.instance, EventLambdaState.INSTANCE)

    fun vpnFlow(): Flow<Any?> = transportFlow(NetworkCapabilities.TRANSPORT_VPN, NetworkSourceState.INSTANCE, NetworkLambdaState.INSTANCE)

    private fun transportFlow(transport: Int, changed: SourceBase, default: LambdaBase): Flow<Any?> = callbackFlow {
        val request = NetworkRequest.Builder().addTransportType(transport).build()
        RegisterNetworkCallback(NetworkSettings(NetworkSourceState.INSTANCE, default), changed, this@NetworkMonitor, request).registerIn(this)
    }

    private val manager: ConnectivityManager?
        get() = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    fun useNetworkCapabilities(): Boolean = sdkAtLeastM()

    fun networkCapabilities(): Transports? {
        if (!networkStatePermission()) return null
        val manager = manager ?: return null
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork ?: return null) ?: return null
        return Transports(
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI),
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR),
        )
    }

    /** Whether the active network is of the legacy [type] (`ConnectivityManager.TYPE_*`). */
    @Suppress("DEPRECATION")
    fun hasTransport(type: Int): Boolean =
        networkStatePermission() && manager?.activeNetworkInfo?.type == type

    /** The active network's info; null without ACCESS_NETWORK_STATE or an active network. */
    @Suppress("DEPRECATION")
    fun getActiveNetworkInfo(): NetworkInfo? = if (networkStatePermission()) manager?.activeNetworkInfo else null

    /** Whether the network of the legacy [type] (`ConnectivityManager.TYPE_*`) is connected. */
    @Suppress("DEPRECATION")
    fun isNetworkTypeConnected(type: Int): Boolean =
        networkStatePermission() && manager?.getNetworkInfo(type)?.isConnected == true

    fun connectionType(): ConnectionKind {
        val wifi: Boolean
        val cellular: Boolean
        if (useNetworkCapabilities()) {
            val transports = networkCapabilities()
            wifi = transports?.hasWifi == true
            cellular = transports?.hasCellular == true
        } else {
            wifi = hasTransport(ConnectivityManager.TYPE_WIFI)
            cellular = hasTransport(ConnectivityManager.TYPE_MOBILE)
        }
        return when {
            wifi -> WifiConnection
            cellular -> CellularConnection
            else -> NoConnection
        }
    }
}
