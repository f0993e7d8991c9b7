package de.pellatec.truth

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** The values the SDK keeps in its preferences (see [Prefs.saveEntry]). */
sealed interface SdkModel

typealias Config = SdkModel

/** Remote settings of the collection: request, send and fetch intervals and constraints. */
data class CacheEntry(
    val timeElapsedInterval: Long = 6 * 60 * 60 * 1000L,
    val fetchSettingsInterval: Long = 24 * 60 * 60 * 1000L,
    val sendVpnChangeConstraint: Boolean = true,
    val sendLocationChangeConstraint: Float = 500f,
    val sendTimeElapsedConstraint: Boolean = true,
    val lastLocationMaxAge: Long = 5 * 60 * 1000L,
    val lrInterval: Long = 15 * 60 * 1000L,
    val lrPriority: Int = 102,
    val lrSmallestDisplacement: Float = 100f,
    val locationInfoTimeout: Long = 30 * 1000L,
    val lastDownloadedAt: Long = 0L,
    val useFlpAndAlm: Boolean = true,
    val lastKnownLocationInfoMaxAge: Long = 60 * 60 * 1000L,
) : SdkModel

/** The last location result sent. */
data class Setting2(
    val country: String? = null,
    val region: String? = null,
    val city: String? = null,
    val vpnStatus: Int? = null,
    val postalCode: String? = null,
    val timestamp: Long,
) : SdkModel

class MapConfig : SdkModel

/** What a send was for; each kind keeps its own last-sent time. */
enum class DataType(val kind: String) {
    LOCATION("location"),
    CELL("cell"),
    SETTINGS("settings"),
}

object LocationBatchSerializer {
    fun serialize(batch: LocationBatch): JsonObject = JsonObject().apply {
        addProperty("latitude", batch.latitude)
        addProperty("longitude", batch.longitude)
        addProperty("vpn_status", batch.vpnStatus)
        addProperty("connection_status", batch.connectionStatus)
        batch.postalCode?.let { addProperty("postal_code", it) }
    }
}

object Setting2Parser {
    fun parse(json: String): Setting2? = runCatching {
        val o = JsonParser.parseString(json).asJsonObject
        fun str(name: String) = o.get(name)?.takeUnless { it.isJsonNull }?.asString
        Setting2(
            country = str("country"),
            region = str("region"),
            city = str("city"),
            vpnStatus = o.get("vpn_status")?.asInt,
            postalCode = str("postal_code"),
            timestamp = o.get("timestamp").asLong,
        )
    }.getOrNull()
}
