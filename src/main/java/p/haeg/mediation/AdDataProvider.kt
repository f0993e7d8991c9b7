package p.haeg.mediation

import java.lang.ref.WeakReference
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.IdentityHashMap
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
     * [findText] for the markup a data extractor reads: the matching text as
     * [MarkupResult.primary], or the map whose key matches as [MarkupResult.secondary].
     */
    @JvmStatic
    fun getMarkupAsString(reflectionId: ReflectionId, adObject: Any?, adAdapterReference: String?, markupDetails: Int?): MarkupResult? =
        findText(adObject, adAdapterReference, markupDetails)?.value?.let { MarkupResult(it as? String, it as? Map<*, *>) }

    /** [findString] under the name the Yandex extractors call it by. */
    @JvmStatic
    fun extract(reflectionId: ReflectionId, adObject: Any?, key: String?, depth: Int?): DataResult<String>? =
        findString(adObject, key, depth)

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

    /**
     * The first text that contains [key] (in any case), searched at most [depth] levels into [subject]: its
     * fields, and the maps, collections, arrays and weak references they hold. A matching string
     * gives itself as the value and the object, map or collection that holds it as the parent; a
     * map with a matching key gives the map as both. The SDK's own classes are not entered. Null
     * when nothing matches or [key] is empty.
     */
    @JvmStatic
    fun findText(subject: Any?, key: String?, depth: Int?): DataResult<Any>? {
        if (subject == null || key.isNullOrEmpty()) return null
        return search(subject, key, "", 0, depth ?: 10, Collections.newSetFromMap(IdentityHashMap()))
    }

    private fun search(o: Any, key: String, path: String, level: Int, maxDepth: Int, seen: MutableSet<Any>): DataResult<Any>? {
        if (level > maxDepth || !seen.add(o) || AppUtils.isBasicValue(o) || ActivityProvider.isSkippable(o)) return null
        val pkg = o.javaClass.`package`?.name ?: ""
        if (pkg.startsWith("com.appharbr") || pkg.startsWith("p.haeg.w")) return null
        val children: List<Pair<String, Any?>> = when (o) {
            is Map<*, *> -> {
                if (o.keys.any { it is String && it.contains(key, ignoreCase = true) }) return DataResult(o, path, o, level)
                o.entries.map { "$path[${it.key}]" to it.value }
            }
            is Iterable<*> -> o.mapIndexed { i, v -> "$path[$i]" to v }
            is Array<*> -> o.mapIndexed { i, v -> "$path[$i]" to v }
            is WeakReference<*> -> listOf(path to o.get())
            else -> ActivityProvider.fieldsOf(o, true, ActivityProvider.depthFilter(level))
                .map { "$path.${it.name}" to ActivityProvider.valueOf(o, it) }
        }
        children.firstOrNull { (_, v) -> v is String && v.contains(key, ignoreCase = true) }?.let { (p, v) -> return DataResult(v!!, p, o, level) }
        for ((p, v) in children) {
            if (v != null && v !is String) search(v, key, p, level + 1, maxDepth, seen)?.let { return it }
        }
        return null
    }

    /** [findText] typed as its callers read it (the reflection id names the lookup). */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> findValue(id: ReflectionId, subject: Any?, key: String?, depth: Int?): DataResult<T>? =
        findText(subject, key, depth) as DataResult<T>?

    /** A string within [subject] that contains [key]; null when the first match is a map's key. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun findString(subject: Any?, key: String?, depth: Int?): DataResult<String>? =
        findText(subject, key, depth)?.takeIf { it.value is String } as DataResult<String>?

    /** [findString] with the reflection id and the configuration's flag and length limit. */
    @JvmStatic
    fun findStringByKey(id: ReflectionId, subject: Any?, key: String?, isDebug: Boolean, ml: Int, depth: Int?): DataResult<String>? =
        findString(subject, key, depth)

    @JvmStatic
    @JvmOverloads
    fun fetch(im: ReflectionId, instance: Any?, fieldName: String?, isDebug: Boolean = false, ml: Int = 2000, md: Int?): DataResult<String>? =
        findValue(im, instance, fieldName, md)

    /** A string within [subject] that contains [key], typed as its caller reads it. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> lookup(id: ReflectionId, subject: Any?, key: String?, depth: Int?): DataResult<T>? =
        findString(subject, key, depth) as DataResult<T>?
}
