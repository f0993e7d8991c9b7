package de.pellatec.truth

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.gson.JsonParser

/** Hands out the handler that turns location fixes into stored batches. */
object Throttle {
    fun obtain(context: Context): LocationHandler = LocationHandler(context.applicationContext ?: context)
}

/**
 * Stores a [LocationBatch] for a fix when none is stored yet, when the device moved at least the
 * settings' distance from the stored one, when the VPN state changed, or when the send interval
 * has passed since the last send.
 */
class LocationHandler(private val context: Context) {

    suspend fun onLocation(location: Location) {
        val prefs = Prefs(context)
        val settings = prefs.getSettings() ?: CacheEntry()
        val batch = LocationBatch(
            location.latitude,
            location.longitude,
            vpnStatus(),
            connectionStatus(),
            postalCode(location),
        )
        val stored = prefs.preferences.getString(K_BATCH, null)
            ?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() }
        val keep = stored == null || run {
            val moved = FloatArray(1).also {
                Location.distanceBetween(stored.get("latitude").asDouble, stored.get("longitude").asDouble, batch.latitude, batch.longitude, it)
            }[0] >= settings.sendLocationChangeConstraint
            val vpnChanged = settings.sendVpnChangeConstraint && stored.get("vpn_status")?.asInt != batch.vpnStatus
            val lastSent = prefs.getLastSent(DataType.LOCATION)
            val elapsed = settings.sendTimeElapsedConstraint &&
                (lastSent == null || System.currentTimeMillis() - lastSent >= settings.timeElapsedInterval)
            moved || vpnChanged || elapsed
        }
        if (keep) prefs.saveEntry(K_BATCH, batch)
    }

    private fun capabilities(): NetworkCapabilities? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        return runCatching { cm.getNetworkCapabilities(cm.activeNetwork) }.getOrNull()
    }

    private fun vpnStatus(): Int = if (capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) 1 else 0

    /** 0 offline, 1 Wi-Fi, 2 cellular, 3 any other transport. */
    private fun connectionStatus(): Int {
        val caps = capabilities() ?: return 0
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
            else -> 3
        }
    }

    @Suppress("DEPRECATION")
    private fun postalCode(location: Location): String? = runCatching {
        Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()?.postalCode
    }.getOrNull()

    companion object {
        const val K_BATCH = "location-batch-key"
    }
}
