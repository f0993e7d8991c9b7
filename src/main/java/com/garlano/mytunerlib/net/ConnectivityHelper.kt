/*
 * Adapts ConnectivityManager to ConnectivityProvider, so a missing manager or a failed lookup
 * yields null, an empty list or false instead of an exception. Callbacks are the collector held by
 * a CellInfoProducerState, so register and unregister must get the same state.
 */
package com.garlano.mytunerlib.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.garlano.mytunerlib.monitor.CellInfoProducerState
import com.garlano.mytunerlib.sync3.connectivity.ConnectivityProvider

internal class ConnectivityHelper(
    context: Context
) : ConnectivityProvider {

    // there are some instances where the ConnectivityManager is not present
    // in that cases, it is defined as null
    val connectivityManager = runCatching {
        // runCatching also turns a throwing getSystemService into null, and as? gives null for a
        // service of another type.
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }.getOrNull()

    /**
     * A null network returns null without touching the manager.
     */
    fun getNetworkInfo(network: Network?) = if (network == null) null
    else connectivityManager?.getNetworkInfo(network)

    override fun getActiveNetwork(): Network? {
        return connectivityManager?.activeNetwork
    }

    override fun getAllNetworks(): List<Network> {
        // With no manager this returns an empty list, and null entries are removed.
        return connectivityManager?.allNetworks?.filterNotNull().orEmpty()
    }

    override fun getTransports(network: Network?): NetworkInfo2? = if (network == null) null
    else {
        // Returns null when the manager is absent or reports no capabilities for this network.
        val capabilities = connectivityManager?.getNetworkCapabilities(network) ?: return null
        NetworkInfo2(
            wifi = runCatching { capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) }.getOrNull() == true,
            cellular = runCatching { capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) }.getOrNull() == true,
            vpn = runCatching { capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) }.getOrNull() == true,
        )
    }

    override fun registerCallback(
        networkRequest: NetworkRequest,
        state: CellInfoProducerState,
    ) {
        connectivityManager?.registerNetworkCallback(networkRequest, state.collector)
    }

    override fun unregisterCallback(state: CellInfoProducerState) {
        connectivityManager?.unregisterNetworkCallback(state.collector)
    }
}
