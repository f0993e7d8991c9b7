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
     * Searches [adObject] (down to [markupDetails] levels) for the field named [adAdapterReference]
     * and gives its value: as [MarkupResult.primary] when it is text, as [MarkupResult.secondary]
     * when it is a map; null when no such field holds a value.
     */
    @JvmStatic
    fun getMarkupAsString(
        reflectionId: ReflectionId,
        adObject: Any?,
        adAdapterReference: String?,
        markupDetails: Int?
    ): MarkupResult? {
        if (adObject == null || adAdapterReference.isNullOrEmpty()) return null
        val holder = ReflectionHelper.findByFieldName(adAdapterReference, adObject, markupDetails) ?: return null
        var type: Class<*>? = holder.javaClass
        while (type != null) {
            val field = type.declaredFields.firstOrNull { it.name == adAdapterReference }
            if (field != null) {
                val value = ActivityProvider.valueOf(holder, field) ?: return null
                return MarkupResult((value as? CharSequence)?.toString(), value as? Map<*, *>)
            }
            type = type.superclass
        }
        return null
    }

    /**
     * The object inside [adObject] (down to [depth] levels) that holds a field named [key], as the
     * result's container; null when none does.
     */
    @JvmStatic
    fun findByKey(adObject: Any?, key: String, depth: Int?): DataResult<Any>? {
        if (key.isEmpty()) return null
        val holder = ReflectionHelper.findByFieldName(key, adObject, depth) ?: return null
        return DataResult(holder, key, holder, 0)
    }

    /**
     * The texts inside [adObject] (down to [depth] levels) that contain [text] and are at least
     * [minLength] long: a full address found from a part of it.
     */
    @JvmStatic
    fun findValues(
        reflectionId: ReflectionId,
        adObject: Any?,
        text: String,
        minLength: Int,
        depth: Int?
    ): List<DataResult<String>> {
        val found = ArrayList<DataResult<String>>()
        if (adObject == null || text.isEmpty()) return found
        collectValues(adObject, text, minLength, depth ?: 10, 0, "", java.util.IdentityHashMap(), found)
        return found
    }

    private fun collectValues(
        o: Any,
        text: String,
        minLength: Int,
        maxDepth: Int,
        level: Int,
        path: String,
        seen: java.util.IdentityHashMap<Any, Boolean>,
        found: MutableList<DataResult<String>>
    ) {
        if (level > maxDepth || seen.put(o, true) != null || ActivityProvider.isSkippable(o)) return
        val children: Collection<Any?> = when (o) {
            is Map<*, *> -> o.values
            is Collection<*> -> o
            is Array<*> -> o.asList()
            else -> {
                if (o.javaClass.name.startsWith("java.") || o.javaClass.isPrimitive) return
                ActivityProvider.fieldsOf(o, false, ActivityProvider.depthFilter(level)).map { ActivityProvider.valueOf(o, it) }
            }
        }
        for (child in children) {
            when (child) {
                null -> continue
                is CharSequence -> {
                    val value = child.toString()
                    if (value.length >= minLength && value.contains(text)) {
                        found.add(DataResult(value, path, o, level))
                    }
                }
                else -> collectValues(child, text, minLength, maxDepth, level + 1, path, seen, found)
            }
        }
    }

    @JvmStatic
    fun flush() {
        staticValues.clear()
    }
}
