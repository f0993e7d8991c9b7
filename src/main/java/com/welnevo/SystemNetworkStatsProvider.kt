package com.welnevo

/** The device's traffic counters since boot, in total and per app uid. */
interface SystemNetworkStatsProvider {
    fun getTotalRxBytes(): Long

    fun getTotalTxBytes(): Long

    fun getTotalTxBytesByUid(uid: Int): Long

    fun getUidRxBytes(uid: Int): Long

    fun getUidTotalBytes(uid: Int): Long
}
