package p.haeg.mediation

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Keeps the metadata JSON the SDK has read from the ad objects, by key; [flush] drops it when a new
 * configuration arrives.
 */
object MetadataReader {
    private val metadata = ConcurrentHashMap<String, JSONObject>()

    @JvmStatic
    fun flush() {
        metadata.clear()
    }
}
