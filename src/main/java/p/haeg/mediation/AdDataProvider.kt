package p.haeg.mediation

import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads values out of the ad networks' classes by reflection and keeps what it found, so a value
 * is looked up once per class and name; [flush] drops what was kept (the SDK calls it when a new
 * configuration arrives).
 */
object AdDataProvider {
    private val staticValues = ConcurrentHashMap<String, String>()

    /** The value of a static field (an SDK's version constant) as text; null when there is none. */
    @JvmStatic
    fun readStaticVersion(clazz: Class<*>, fieldName: String): String? {
        val key = clazz.name + "#" + fieldName
        staticValues[key]?.let { return it }
        return try {
            val field = clazz.getDeclaredField(fieldName)
            if (!Modifier.isStatic(field.modifiers)) return null
            field.isAccessible = true
            field.get(null)?.toString()?.also { staticValues[key] = it }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun flush() {
        staticValues.clear()
    }
}
