package com.garlano.mytunerlib.sync3.connectivity

import android.net.Network
import android.net.NetworkRequest
import com.garlano.mytunerlib.monitor.CellInfoProducerState
import com.garlano.mytunerlib.net.NetworkInfo2

/** The device's networks and their callbacks, as the network monitor reads them. */
interface ConnectivityProvider {
    fun getActiveNetwork(): Network?

    fun getAllNetworks(): List<Network>

    fun getTransports(network: Network?): NetworkInfo2?

    fun registerCallback(networkRequest: NetworkRequest, state: CellInfoProducerState)

    fun unregisterCallback(state: CellInfoProducerState)
}
