package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.utils.CachedFieldType
import java.lang.ref.Reference
import java.lang.reflect.Field
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicReference

/**
 * Replays the field path cached for a [ReflectionId] on a new object: each step reads the recorded
 * field (found again by declaring class and name when only its names were stored) and goes on
 * through the value the way the search went (a proxy's handler, a reference's referent, the
 * children of a view group, the items of a collection, array or map). A container step does not
 * record which item led on, so each item is tried in turn.
 */
object CacheLookup {

    fun <T> find(
        reflectionId: ReflectionId,
        c: Class<T>,
        o: Any?,
        cache: ReflectionCache,
        ignoreClasses: Array<Class<*>>?,
        isDebug: Boolean
    ): ReflectionData<T> {
        val envelope = cache[reflectionId] ?: return ReflectionData.notFound()
        if (o == null || envelope.size() == 0) return ReflectionData.notFound()
        return try {
            replay(envelope.toList(), 0, c, o, null, ignoreClasses) ?: ReflectionData.notFound()
        } catch (e: Exception) {
            if (isDebug) ErrorLogger.log(e)
            ReflectionData.notFound()
        }
    }

    private fun <T> replay(
        steps: List<CachedFieldInfo>,
        index: Int,
        c: Class<T>,
        current: Any?,
        parent: Any?,
        ignoreClasses: Array<Class<*>>?
    ): ReflectionData<T>? {
        if (current == null) return null
        if (index == steps.size) {
            @Suppress("UNCHECKED_CAST")
            return if (c.isInstance(current)) ReflectionData(true, current as T, parent) else null
        }
        if (ignoreClasses?.any { it.isInstance(current) } == true) return null
        val step = steps[index]
        val field = resolveField(step, current) ?: return null
        val value = ActivityProvider.valueOf(current, field) ?: return null
        return when (step.fieldType) {
            CachedFieldType.PROXY ->
                if (Proxy.isProxyClass(value.javaClass)) {
                    replay(steps, index + 1, c, Proxy.getInvocationHandler(value), value, ignoreClasses)
                } else null
            CachedFieldType.WEAKREFERENCE ->
                replay(steps, index + 1, c, (value as? Reference<*>)?.get(), value, ignoreClasses)
            CachedFieldType.ATOMICREFERENCE ->
                replay(steps, index + 1, c, (value as? AtomicReference<*>)?.get(), value, ignoreClasses)
            CachedFieldType.CHILD_VIEW -> {
                val group = value as? ViewGroup ?: return null
                firstMatch((0 until group.childCount).map { group.getChildAt(it) }, steps, index, c, value, ignoreClasses)
            }
            CachedFieldType.COLLECTION -> firstMatch((value as? Collection<*>)?.toList(), steps, index, c, value, ignoreClasses)
            CachedFieldType.OBJECT_ARRAY -> firstMatch((value as? Array<*>)?.toList(), steps, index, c, value, ignoreClasses)
            CachedFieldType.MAP_KEY -> firstMatch((value as? Map<*, *>)?.keys?.toList(), steps, index, c, value, ignoreClasses)
            CachedFieldType.MAP_VALUE -> firstMatch((value as? Map<*, *>)?.values?.toList(), steps, index, c, value, ignoreClasses)
            else -> replay(steps, index + 1, c, value, current, ignoreClasses)
        }
    }

    private fun <T> firstMatch(
        items: List<Any?>?,
        steps: List<CachedFieldInfo>,
        index: Int,
        c: Class<T>,
        container: Any,
        ignoreClasses: Array<Class<*>>?
    ): ReflectionData<T>? {
        for (item in items ?: return null) {
            replay(steps, index + 1, c, item, container, ignoreClasses)?.let { return it }
        }
        return null
    }

    /** The step's field, when the object's class still has it; a stored step gets its Field back. */
    private fun resolveField(step: CachedFieldInfo, o: Any): Field? {
        step.field?.let { if (it.declaringClass.isInstance(o)) return it }
        var cls: Class<*>? = o.javaClass
        while (cls != null && cls != Any::class.java) {
            for (field in cls.declaredFields) {
                if (step.matches(field)) {
                    step.field = field
                    return field
                }
            }
            cls = cls.superclass
        }
        return null
    }
}
