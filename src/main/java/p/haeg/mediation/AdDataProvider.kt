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

    /**
     * The first text in [instance]'s fields (strings, string elements of collections and arrays,
     * depth first to [md] levels) that contains [fieldName], the key the network's data carries
     * (a creative id's, a tag's); at most [ml] objects are looked into. Null when none does.
     */
    @JvmStatic
    @JvmOverloads
    fun fetch(
        im: ReflectionId,
        instance: Any?,
        fieldName: String?,
        isDebug: Boolean = false,
        ml: Int = 2000,
        md: Int
    ): DataResult<String>? {
        if (instance == null || fieldName.isNullOrEmpty()) return null
        val visited = java.util.Collections.newSetFromMap(java.util.IdentityHashMap<Any, Boolean>())
        return searchText(instance, fieldName, "", null, 0, md, ml, visited)
    }

    private fun searchText(
        o: Any, key: String, path: String, parent: Any?, level: Int, md: Int, ml: Int, visited: MutableSet<Any>
    ): DataResult<String>? {
        if (o is CharSequence) {
            val text = o.toString()
            return if (text.contains(key)) DataResult(text, path, parent, level) else null
        }
        if (level > md || visited.size >= ml || !visited.add(o) || ActivityProvider.isSkippable(o) ||
            AppUtils.isBasicValue(o) || o.javaClass.isEnum) return null
        val children: List<Pair<String, Any?>> = when (o) {
            is Collection<*> -> o.map { "[]" to it }
            is Map<*, *> -> o.values.map { "{}" to it }
            is Array<*> -> o.map { "[]" to it }
            else -> if (o.javaClass.isArray) emptyList()
            else ActivityProvider.fieldsOf(o, true, ActivityProvider.depthFilter(level))
                .map { it.name to ActivityProvider.valueOf(o, it) }
        }
        for ((name, child) in children) {
            child ?: continue
            searchText(child, key, "$path.$name", o, level + 1, md, ml, visited)?.let { return it }
        }
        return null
    }

    @JvmStatic
    fun flush() {
        staticValues.clear()
    }
}
