package p.haeg.mediation

import java.lang.reflect.Modifier
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Finds, within [md] levels of an ad object's fields, the object one of whose own string fields
 * holds a given text (the Bigo native reader looks for the object holding the ad's call-to-action,
 * which also holds its click data). Platform and SDK-own classes are not entered.
 */
object ValueFinder {

    fun findByValue(targetObject: Any?, callToAction: String?, md: Int?): DataResult<Any>? {
        if (targetObject == null || callToAction.isNullOrEmpty()) return null
        val seen = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        return search(targetObject, callToAction, seen, "", 0, md ?: 2)
    }

    private fun search(o: Any, text: String, seen: MutableSet<Any>, path: String, level: Int, maxDepth: Int): DataResult<Any>? {
        if (level > maxDepth || !seen.add(o) || !isEnterable(o.javaClass)) return null
        val fields = ActivityProvider.fieldsOf(o, true, ActivityProvider.depthFilter(level))
            .filter { !Modifier.isStatic(it.modifiers) && !it.type.isPrimitive }
        val values = fields.map { f -> f to (try { f.get(o) } catch (e: Exception) { null }) }
        if (values.any { (_, v) -> v is String && v == text }) return DataResult(o, path, null, level)
        for ((f, v) in values) {
            if (v == null || v is String) continue
            search(v, text, seen, "$path.${f.name}", level + 1, maxDepth)?.let { return it }
        }
        return null
    }

    private fun isEnterable(c: Class<*>): Boolean {
        val name = c.name
        return !c.isArray && !name.startsWith("java.") && !name.startsWith("android.") &&
            !name.startsWith("kotlin.") && !name.startsWith("com.appharbr") && !name.startsWith("p.haeg")
    }
}
