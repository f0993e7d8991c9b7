package p.haeg.mediation

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import java.lang.ref.ReferenceQueue
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * Reflection access the SDK's insides share: the app's current activity, and the fields of the
 * ad networks' objects that the searches walk through.
 */
object ActivityProvider {

    /** Below this nesting level the framework superclasses' fields are read too. */
    private const val FRAMEWORK_FIELDS_LEVEL = 1

    private val frameworkPackages = arrayOf("java.", "javax.", "kotlin.", "android.", "androidx.", "dalvik.", "sun.")

    /** The activity in the foreground (resumed, not paused), or null when there is none. */
    @JvmStatic
    fun getCurrentActivity(): Activity? = try {
        val threadClass = Class.forName("android.app.ActivityThread")
        val thread = threadClass.getMethod("currentActivityThread").invoke(null)
        val activitiesField = threadClass.getDeclaredField("mActivities").apply { isAccessible = true }
        val records = (activitiesField.get(thread) as? Map<*, *>)?.values ?: emptyList<Any?>()
        var found: Activity? = null
        for (record in records) {
            if (record == null) continue
            val paused = findField(record.javaClass, "paused")?.let { valueOf(record, it) } as? Boolean ?: false
            val activity = findField(record.javaClass, "activity")?.let { valueOf(record, it) } as? Activity
            if (!paused && activity != null) {
                found = activity
                break
            }
        }
        found
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun get(): Activity? = getCurrentActivity()

    @JvmStatic
    fun getActivity(): Activity? = getCurrentActivity()

    @JvmStatic
    fun getCurrent(): Activity? = getCurrentActivity()

    @JvmStatic
    fun current(): Activity? = getCurrentActivity()

    @JvmStatic
    fun currentActivity(): Activity? = getCurrentActivity()

    /**
     * Which classes of an object's hierarchy give their fields at a nesting level: near the top
     * the framework superclasses too (a view's or activity's own fields), deeper only the ad
     * SDK's classes, so a search does not wander through the platform.
     */
    @JvmStatic
    fun depthFilter(level: Int): Int = if (level < FRAMEWORK_FIELDS_LEVEL) 0 else 1

    @JvmStatic
    fun getFieldScope(level: Int): Int = depthFilter(level)

    /** The instance fields of [o]'s class and superclasses within [scope]; made accessible on request. */
    @JvmStatic
    fun fieldsOf(o: Any, makeAccessible: Boolean, scope: Int): Array<Field> {
        val fields = ArrayList<Field>()
        var cls: Class<*>? = o.javaClass
        while (cls != null && cls != Any::class.java) {
            if (scope > 0 && cls != o.javaClass && isFrameworkClass(cls)) break
            for (field in cls.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || field.isSynthetic) continue
                if (makeAccessible) {
                    try {
                        field.isAccessible = true
                    } catch (e: RuntimeException) {
                        continue
                    }
                }
                fields.add(field)
            }
            cls = cls.superclass
        }
        return fields.toTypedArray()
    }

    @JvmStatic
    fun getFields(o: Any, makeAccessible: Boolean, scope: Int): Array<Field> = fieldsOf(o, makeAccessible, scope)

    /** The field's value in [o], or null when it can't be read. */
    @JvmStatic
    fun valueOf(o: Any?, field: Field?): Any? {
        if (o == null || field == null) return null
        return try {
            field.isAccessible = true
            field.get(o)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getFieldValue(o: Any?, field: Field?): Any? = valueOf(o, field)

    /** Objects that never lead to an ad's content: the app, threads, loopers, classes, loaders. */
    @JvmStatic
    fun isSkippable(value: Any?): Boolean =
        value is Class<*> || value is ClassLoader || value is Thread || value is Application ||
            value is Looper || value is MessageQueue || value is Handler || value is ReferenceQueue<*>

    @JvmStatic
    fun shouldSkip(value: Any?): Boolean = isSkippable(value)

    /** The field named [name] of the class or its superclasses. */
    @JvmStatic
    fun findField(cls: Class<*>?, name: String): Field? {
        var current = cls
        while (current != null) {
            try {
                return current.getDeclaredField(name)
            } catch (e: NoSuchFieldException) {
                current = current.superclass
            }
        }
        return null
    }

    /** The first field whose name contains [name] (ignoring case), in the class or its superclasses. */
    @JvmStatic
    fun findFieldByName(cls: Class<*>?, name: String): Field? {
        var current = cls
        while (current != null) {
            current.declaredFields.firstOrNull { it.name.contains(name, ignoreCase = true) }?.let { return it }
            current = current.superclass
        }
        return null
    }

    /** The field named [name] declared by the class itself. */
    @JvmStatic
    fun findDeclaredField(cls: Class<*>, name: String): Field? = try {
        cls.getDeclaredField(name)
    } catch (e: NoSuchFieldException) {
        null
    }

    @JvmStatic
    fun getField(cls: Class<*>, name: String): Field? = findField(cls, name)

    /**
     * The value of a field named [name] and of [type], in [o] or in the objects its fields hold,
     * down to [depth] levels below it.
     */
    @JvmStatic
    fun <T> getField(o: Any?, name: String, depth: Int, type: Class<T>): T? {
        if (o == null || isSkippable(o)) return null
        val fields = fieldsOf(o, false, depthFilter(0))
        for (field in fields) {
            if (field.name == name) {
                val value = valueOf(o, field)
                if (type.isInstance(value)) return type.cast(value)
            }
        }
        if (depth <= 0) return null
        for (field in fields) {
            val value = valueOf(o, field) ?: continue
            if (value.javaClass.isEnum || AppUtils.isBasicValue(value) || value is String) continue
            getField(value, name, depth - 1, type)?.let { return it }
        }
        return null
    }

    private fun isFrameworkClass(cls: Class<*>): Boolean = frameworkPackages.any { cls.name.startsWith(it) }
}
