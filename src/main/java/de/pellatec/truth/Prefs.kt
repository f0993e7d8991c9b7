/*
 * Stores SDK flags, timestamps and model objects in SharedPreferences, turning models into JSON
 * strings under fixed keys. Writers build a JSON object for each model type in saveEntry and save
 * it with a synchronous commit, and they return its boolean result to callers. Readers choose a
 * parser by reified type in getEntry. The preference store is created lazily on first access, so
 * constructing Prefs touches no storage.
 */
package de.pellatec.truth

import parsing.CloseableUtil

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.JsonObject

class Prefs constructor(context: Context) {

    /**
     * PrefsFactory serves as the lazy initializer and runs once, on the first read of preferences.
     */
    private val prefsLazy = lazy(PrefsFactory(context))

    val preferences: SharedPreferences
        get() = prefsLazy.value

    fun setEnabled(isEnabled: Boolean): Boolean =
        preferences.edit().putBoolean(K_ENABLE_GEO_TRUTH, isEnabled).commit()

    /**
     * Three states: null means the flag was never written, which differs from an explicit false.
     */
    fun getEnabled(): Boolean? =
        if (preferences.contains(K_ENABLE_GEO_TRUTH)) {
            preferences.getBoolean(K_ENABLE_GEO_TRUTH, false)
        } else {
            null
        }

    fun saveSettings(settings: CacheEntry): Boolean = saveEntry(K_SETTINGS, settings)

    fun getSettings(): CacheEntry? = getEntry(K_SETTINGS)

    fun saveGeoResult(geoResult: Setting2): Boolean = saveEntry(K_GEO_RESULT, geoResult)

    /**
     * The key for each type is K_LAST_SENT followed by the data type's kind. -1 is the marker for
     * "absent", so a stored timestamp of -1 also reads back as null.
     */
    fun getLastSent(dataType: DataType): Long? {
        val key = K_LAST_SENT + dataType.kind
        return preferences.getLong(key, -1).takeIf { it != -1L }
    }

    fun setLastSent(timestamp: Long, dataType: DataType): Boolean {
        val key = K_LAST_SENT + dataType.kind
        return preferences.edit().putLong(key, timestamp).commit()
    }

    /**
     * commit writes synchronously and returns false if the write fails.
     */
    fun saveEntry(key: String, value: SdkModel): Boolean {
        val editor = preferences.edit()
        val json = when (value) {
            is CacheEntry -> JsonObject().apply {
                addProperty("time_elapsed_interval", value.timeElapsedInterval)
                addProperty("fetch_settings_interval", value.fetchSettingsInterval)
                addProperty("send_vpn_change_constraint", value.sendVpnChangeConstraint)
                addProperty("send_location_change_constraint", value.sendLocationChangeConstraint)
                addProperty("send_time_elapsed_constraint", value.sendTimeElapsedConstraint)
                addProperty("last_location_max_age", value.lastLocationMaxAge)
                addProperty("lr_interval", value.lrInterval)
                addProperty("lr_priority", value.lrPriority)
                addProperty("lr_smallest_displacement", value.lrSmallestDisplacement)
                addProperty("location_info_timeout", value.locationInfoTimeout)
                addProperty("last_downloaded_at", value.lastDownloadedAt)
                addProperty("use_flp_and_alm", value.useFlpAndAlm)
                addProperty("last_known_location_info_max_age", value.lastKnownLocationInfoMaxAge)
            }

            is LocationBatch -> LocationBatchSerializer.serialize(value)

            is Setting2 -> JsonObject().apply {
                // Null location fields are left out rather than written as JSON null, while
                // timestamp is always written.
                value.country?.let { addProperty("country", it) }
                value.region?.let { addProperty("region", it) }
                value.city?.let { addProperty("city", it) }
                value.vpnStatus?.let { addProperty("vpn_status", it) }
                value.postalCode?.let { addProperty("postal_code", it) }
                addProperty("timestamp", value.timestamp)
            }

            is MapConfig -> JsonObject().apply {
                // Only an empty "map" object is stored, and no MapConfig fields are written.
                add("map", JsonObject())
            }
        }
        return editor.putString(key, json.toString()).commit()
    }

    /**
     * Reified T selects the parser. A parse result that is not a T becomes null through the as?
     * cast, and a missing key yields null before any parsing.
     */
    private inline fun <reified T : SdkModel> getEntry(key: String): T? =
        preferences.getString(key, null)?.let {
            when (T::class) {
                CacheEntry::class -> {
                    CloseableUtil.parseSettings(it)
                }

                Setting2::class -> {
                    Setting2Parser.parse(it)
                }

                LocationBatch::class -> {
                    // Reading a LocationBatch always throws, although saveEntry can write one.
                    throw IllegalArgumentException("${T::class} is not supported")
                }

                MapConfig::class -> {
                    // The stored JSON is ignored and a fresh default MapConfig is returned.
                    MapConfig()
                }

                else -> {
                    throw IllegalArgumentException("Unknown type ${T::class}")
                }
            } as? T
        }

    companion object {
        private const val K_GEO_RESULT = "geo-result-key"
        private const val K_SETTINGS = "settings-key"
        private const val K_ENABLE_GEO_TRUTH = "pub-enable-geo-truth-key"
        private const val K_LAST_SENT = "last-sent-key"
    }

}
