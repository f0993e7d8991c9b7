package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import org.json.JSONObject

/**
 * The full-screen time-limit feature of one format, from the SDK settings' feature switches
 * ("itl" interstitial, "rtl" rewarded): "e" on, "dn" the ad networks (ids) it skips, "t" the
 * shortest limit in seconds. The display watchers read it under their own names.
 */
class DisplayLimitConfig(private val json: JSONObject?) {
    /** True when the limit is on (the interstitial watcher's name). */
    val isTrackingDisabled: Boolean = json?.optBoolean("e", false) ?: false

    fun isBlockAll(): Boolean = isTrackingDisabled

    val classNames: List<AdSdk> = json?.optJSONArray("dn")?.let { ids ->
        (0 until ids.length()).mapNotNull { AdSdk.valueFrom(ids.optInt(it, -1)) }
    } ?: emptyList()

    val disabledAdNetworks: List<AdSdk> get() = classNames

    fun getTimeoutSeconds(): Long = json?.optLong("t", 0L) ?: 0L

    val minTimeoutSeconds: Long get() = getTimeoutSeconds()
}
