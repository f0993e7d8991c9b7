package com.garlano.mytunerlib.database3

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Dns

/**
 * Reorders or filters the system DNS results according to the policy held in log.
 */
class PreferredDns(private val log: LocationRequest2, private val fallbackToAll: Boolean) : Dns {

    // True when the host resolves to at least one address within the timeout; false on any failure.
    suspend fun hasAddresses(hostname: String): Boolean {
        val result = runCatching {
            withTimeoutOrNull(5791) {
                CoroutineScope(Dispatchers.IO).async { lookup(hostname) }.await()
            }
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()
        return !(result ?: emptyList()).isEmpty()
    }

    override fun lookup(hostname: String): List<InetAddress> {
        // A failed resolution throws here, before any policy applies, so hasAddresses returns
        // false.
        val all = Dns.SYSTEM.lookup(hostname)
        // Sorting and pass-through policies keep every address, while the two filtering policies
        // drop one address family.
        val ordered = when (log) {
            is SentinelDefaultComparator -> all.sortedWith(Ipv6FirstComparator())
            is SentinelNullComparator -> all.sortedWith(Ipv4FirstComparator())
            is SentinelFirstComparator -> all.filterIsInstance<Inet6Address>()
            is SentinelEmptyComparator -> all.filterIsInstance<Inet4Address>()
            else -> all // SentinelLastComparator
        }

        val preferred = ordered.toMutableList()
        // This is empty except under the filtering policies, since ordered otherwise holds every
        // address.
        val fallback  = all.filterNot(preferred::contains)

        // The addresses left out by the policy are only used when the policy kept none.
        if (fallbackToAll && preferred.isEmpty()) preferred.addAll(fallback)
        return preferred
    }
}
