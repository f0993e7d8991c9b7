package p.haeg.mediation

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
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

    /**
     * The JSON an ad object holds, as a network's configuration section describes it: the field
     * named [extendedModel] ("me") of the object that declares it, when the section names one, else
     * the first JSONObject within [adHandler] ("md") levels of [subject] (the path found is kept
     * under [type]); a JSON string is parsed. [settings] ("keys") is a path of keys to descend in it.
     * Null when nothing is found.
     */
    @JvmStatic
    fun readJson(type: ReflectionId, subject: Any?, extendedModel: String?, settings: List<String>?, adHandler: Int?): JSONObject? {
        subject ?: return null
        val raw = if (!extendedModel.isNullOrEmpty()) {
            ReflectionHelper.findByFieldName(extendedModel, subject, adHandler)?.let { fieldValue(it, extendedModel) }
        } else {
            ReflectionHelper.findInstance(type, JSONObject::class.java, subject, adHandler)
        }
        var json = toJson(raw) ?: return null
        settings?.forEach { key -> json = toJson(json.opt(key)) ?: return null }
        return json
    }

    private fun fieldValue(owner: Any, name: String): Any? {
        var type: Class<*>? = owner.javaClass
        while (type != null) {
            try {
                return type.getDeclaredField(name).apply { isAccessible = true }.get(owner)
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        return null
    }

    private fun toJson(raw: Any?): JSONObject? = when (raw) {
        is JSONObject -> raw
        is String -> try { JSONObject(raw) } catch (e: JSONException) { null }
        else -> null
    }
}
