package com.garlano.ituner.media.service2.dependencies.reachability

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Whether the device has a network that reaches the internet, as last checked: a failed load is
 * then told apart from being offline.
 */
class ReachabilityVerifier(context: Context) {
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)

    @Volatile
    var latestIsReachable: Boolean = true
        private set

    fun verify(onVerified: ((Boolean) -> Unit)?) {
        val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        latestIsReachable = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        onVerified?.invoke(latestIsReachable)
    }
}
