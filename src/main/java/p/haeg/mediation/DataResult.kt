package p.haeg.mediation

import java.lang.ref.WeakReference

/**
 * What a reflection search found: the [value], the field [path] that led to it from the searched
 * object (".a.b"), the object that held it ([parent]) and the nesting [level] it was found at.
 */
class DataResult<T>(
    val value: T,
    val path: String,
    val parent: Any?,
    val level: Int
) {
    /** The value, under the name the Java callers use. */
    fun getData(): T = value

    /** The value, under the name the data extractors use. */
    fun getResult(): T = value

    /** The object that held the value. */
    fun getContainer(): Any? = parent

    /** The object that held the value, under the name the Chartboost reader uses. */
    val payload: Any? get() = parent

    /** What the search could not read on its way; the reflection search here reports none. */
    fun getErrors(): List<String> = emptyList()

    /**
     * The value at this result's [path] read again from [from] (fields by name, map entries by key,
     * list and array items by index, weak references followed), or null when the path does not lead
     * through [from] or has more than [md] steps.
     */
    fun extract(from: Any?, md: Int): Any? {
        val steps = Regex("""\.([^.\[]+)|\[([^\]]*)]""").findAll(path).toList()
        if (steps.size > md) return null
        var current: Any? = from
        for ((level, step) in steps.withIndex()) {
            while (current is WeakReference<*>) current = current.get()
            val o = current ?: return null
            val name = step.groupValues[1]
            val key = step.groupValues[2]
            current = when {
                name.isNotEmpty() -> ActivityProvider.fieldsOf(o, true, ActivityProvider.depthFilter(level))
                    .firstOrNull { it.name == name }?.let { ActivityProvider.valueOf(o, it) }
                o is Map<*, *> -> o.entries.firstOrNull { it.key.toString() == key }?.value
                o is Iterable<*> -> key.toIntOrNull()?.let { o.elementAtOrNull(it) }
                o is Array<*> -> key.toIntOrNull()?.let { o.getOrNull(it) }
                else -> null
            }
        }
        return current
    }
}
