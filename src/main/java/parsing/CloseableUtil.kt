package parsing

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import de.pellatec.truth.CacheEntry

/** Reads the settings JSON that [de.pellatec.truth.Prefs.saveEntry] writes; missing fields keep their defaults. */
object CloseableUtil {
    @JvmStatic
    fun parseSettings(json: String): CacheEntry? = runCatching {
        val o: JsonObject = JsonParser.parseString(json).asJsonObject
        val d = CacheEntry()
        fun has(name: String) = o.has(name) && !o.get(name).isJsonNull
        CacheEntry(
            timeElapsedInterval = if (has("time_elapsed_interval")) o.get("time_elapsed_interval").asLong else d.timeElapsedInterval,
            fetchSettingsInterval = if (has("fetch_settings_interval")) o.get("fetch_settings_interval").asLong else d.fetchSettingsInterval,
            sendVpnChangeConstraint = if (has("send_vpn_change_constraint")) o.get("send_vpn_change_constraint").asBoolean else d.sendVpnChangeConstraint,
            sendLocationChangeConstraint = if (has("send_location_change_constraint")) o.get("send_location_change_constraint").asFloat else d.sendLocationChangeConstraint,
            sendTimeElapsedConstraint = if (has("send_time_elapsed_constraint")) o.get("send_time_elapsed_constraint").asBoolean else d.sendTimeElapsedConstraint,
            lastLocationMaxAge = if (has("last_location_max_age")) o.get("last_location_max_age").asLong else d.lastLocationMaxAge,
            lrInterval = if (has("lr_interval")) o.get("lr_interval").asLong else d.lrInterval,
            lrPriority = if (has("lr_priority")) o.get("lr_priority").asInt else d.lrPriority,
            lrSmallestDisplacement = if (has("lr_smallest_displacement")) o.get("lr_smallest_displacement").asFloat else d.lrSmallestDisplacement,
            locationInfoTimeout = if (has("location_info_timeout")) o.get("location_info_timeout").asLong else d.locationInfoTimeout,
            lastDownloadedAt = if (has("last_downloaded_at")) o.get("last_downloaded_at").asLong else d.lastDownloadedAt,
            useFlpAndAlm = if (has("use_flp_and_alm")) o.get("use_flp_and_alm").asBoolean else d.useFlpAndAlm,
            lastKnownLocationInfoMaxAge = if (has("last_known_location_info_max_age")) o.get("last_known_location_info_max_age").asLong else d.lastKnownLocationInfoMaxAge,
        )
    }.getOrNull()
}
