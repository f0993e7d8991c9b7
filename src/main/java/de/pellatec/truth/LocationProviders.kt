package de.pellatec.truth

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.welnevo.UdpPingJob
import com.welnevo.UdpPingPayload
import com.welnevo.UdpResultListener
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.tasks.asDeferred
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull

/** Gets a location once, and registers or removes location updates delivered to a PendingIntent. */
interface LocationFetcher {
    suspend fun fetch(maxAgeMillis: Long, requestType: Int, timeoutMillis: Long): Location?
    fun requestUpdates(request: LocationRequestConfig, intent: PendingIntent, registerSystemUpdates: Boolean): Deferred<Any?>
    fun removeUpdates(intent: PendingIntent): Deferred<Any?>
}

/** A location request: priority (100 high accuracy, 102 balanced, 104 low power, 105 passive). */
data class LocationRequestConfig(
    val requestType: Int,
    val timeoutMillis: Long? = null,
    val intervalMillis: Long = 0L,
    val minDistance: Float = 0f,
) {
    fun toGms(): LocationRequest = LocationRequest.Builder(requestType, intervalMillis)
        .setMinUpdateDistanceMeters(minDistance)
        .apply { timeoutMillis?.let { setDurationMillis(it) } }
        .build()
}

/** The fused location provider's calls that [LocationSource] makes. */
interface FusedProvider {
    fun getLastLocation(): Task<Location?>
    fun getCurrentLocation(priority: Int, token: CancellationToken): Task<Location?>
    fun requestUpdates(request: LocationRequestConfig, callback: LocationCallbackAdapter, looper: Looper): Task<Void?>
    fun removeLocationUpdates(callback: LocationCallbackAdapter): Task<Void?>
    fun requestUpdates(request: LocationRequestConfig, intent: PendingIntent): Task<Void?>
    fun removeLocationUpdates(intent: PendingIntent): Task<Void?>
}

@SuppressLint("MissingPermission")
class GmsFusedProvider(private val client: FusedLocationProviderClient) : FusedProvider {
    override fun getLastLocation(): Task<Location?> = client.lastLocation.continueWith { it.result }
    override fun getCurrentLocation(priority: Int, token: CancellationToken): Task<Location?> =
        client.getCurrentLocation(priority, token).continueWith { it.result }
    override fun requestUpdates(request: LocationRequestConfig, callback: LocationCallbackAdapter, looper: Looper): Task<Void?> =
        client.requestLocationUpdates(request.toGms(), callback, looper).continueWith { null }
    override fun removeLocationUpdates(callback: LocationCallbackAdapter): Task<Void?> =
        client.removeLocationUpdates(callback).continueWith { null }
    override fun requestUpdates(request: LocationRequestConfig, intent: PendingIntent): Task<Void?> =
        client.requestLocationUpdates(request.toGms(), intent).continueWith { null }
    override fun removeLocationUpdates(intent: PendingIntent): Task<Void?> =
        client.removeLocationUpdates(intent).continueWith { null }
}

/** Used where Google Play services are missing: no fused locations, every call completes at once. */
object NoopProvider : FusedProvider {
    override fun getLastLocation(): Task<Location?> = Tasks.forResult(null)
    override fun getCurrentLocation(priority: Int, token: CancellationToken): Task<Location?> = Tasks.forResult(null)
    override fun requestUpdates(request: LocationRequestConfig, callback: LocationCallbackAdapter, looper: Looper): Task<Void?> = Tasks.forResult(null)
    override fun removeLocationUpdates(callback: LocationCallbackAdapter): Task<Void?> = Tasks.forResult(null)
    override fun requestUpdates(request: LocationRequestConfig, intent: PendingIntent): Task<Void?> = Tasks.forResult(null)
    override fun removeLocationUpdates(intent: PendingIntent): Task<Void?> = Tasks.forResult(null)
}

/**
 * The framework location manager, null where the system has none. Built with a [target] and a
 * [kind] it is one of the SDKs' callbacks instead: kind [UDP_RESULTS] holds a UDP ping test's
 * [UdpPingJob], or passes the test's results on to its target, a [UdpResultListener].
 */
class LocationManagerHolder private constructor(context: Context?, @JvmField val target: Any?, @JvmField val kind: Int) : UdpResultListener {
    constructor(context: Context) : this(context, null, 0)

    constructor(target: Any, kind: Int) : this(null, target, kind)

    val manager: LocationManager? = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    private fun udpListener(): UdpResultListener {
        check(kind == UDP_RESULTS) { "kind $kind" }
        return target as UdpResultListener
    }

    override fun onPacketSent(payload: UdpPingPayload?) {
        udpListener().onPacketSent(payload)
    }

    override fun onSendError(e: Exception) {
        udpListener().onSendError(e)
    }

    override fun onSendFinished(payloads: List<UdpPingPayload>) {
        udpListener().onSendFinished(payloads)
    }

    fun isEnabled(provider: String): Boolean = runCatching { manager?.isProviderEnabled(provider) == true }.getOrDefault(false)

    companion object {
        const val UDP_RESULTS = 1
    }
}

class LocationCallbackAdapter(private val onLocations: (List<Location>) -> Unit) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) = onLocations(result.locations)
}

fun interface LocationListener : android.location.LocationListener

object TaskAwaiter {
    /** The task's result; with a timeout, [onTimeout]'s value once it passes; [cancel] runs when the wait is cancelled. */
    suspend fun <T> await(
        task: Task<T>,
        timeoutMillis: Long? = null,
        cancel: (() -> Unit)? = null,
        onTimeout: (() -> T)? = null,
    ): T {
        if (timeoutMillis == null) return awaitCancellable(task, cancel)
        return withTimeoutOrNull(timeoutMillis) { awaitCancellable(task, cancel) } ?: onTimeout!!.invoke()
    }

    private suspend fun <T> awaitCancellable(task: Task<T>, cancel: (() -> Unit)?): T =
        if (cancel == null) task.await() else try {
            task.await()
        } catch (e: kotlinx.coroutines.CancellationException) {
            cancel()
            throw e
        }

    @Suppress("UNCHECKED_CAST")
    fun asDeferred(task: Task<*>): Deferred<Any?> = (task as Task<Any?>).asDeferred()

    /**
     * The app's remote CONSENT_CONFIGURATION value, a JSON object with
     * "time_since_first_launch_minutes" and "time_since_last_popup_minutes"; a missing key keeps
     * the default's value, malformed JSON throws.
     */
    @JvmStatic
    fun parse(json: String): com.tordato.countryradios.remoteconfig.cmppopup.CmpPopupConfiguration {
        val jsonObject = org.json.JSONObject(json)
        val default = com.tordato.countryradios.remoteconfig.cmppopup.CmpPopupConfiguration.DEFAULT
        return com.tordato.countryradios.remoteconfig.cmppopup.CmpPopupConfiguration(
            jsonObject.optLong("time_since_first_launch_minutes", default.timeSinceFirstLaunchMinutes),
            jsonObject.optInt("time_since_last_popup_minutes", default.timeSinceLastPopupMinutes),
        )
    }
}

object ScopeDispatcher {
    /** The location while it is no older than [maxAgeMillis], else null. */
    fun withinAge(location: Location, maxAgeMillis: Long): Location? =
        location.takeIf { System.currentTimeMillis() - it.time <= maxAgeMillis }
}
