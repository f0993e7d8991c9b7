package com.garlano.mytunerlib.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import com.garlano.mytunerlib.domain.CellularConnection
import com.garlano.mytunerlib.domain.ConnectionKind
import com.garlano.mytunerlib.domain.NoConnection
import com.garlano.mytunerlib.domain.WifiConnection
import kotlinx.coroutines.flow.MutableSharedFlow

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
