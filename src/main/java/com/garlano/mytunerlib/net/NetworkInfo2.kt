package com.garlano.mytunerlib.net

/** The transports a network carries. */
data class NetworkInfo2(
    val wifi: Boolean,
    val cellular: Boolean,
    val vpn: Boolean,
)
