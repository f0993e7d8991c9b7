package p.haeg.mediation

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

/**
 * The field path last found for each [ReflectionId], so a later search for the same id replays
 * the path instead of walking the whole object graph. Paths are kept in the SDK's preferences
 * (by field names: [CachedFieldInfo] keeps no Field object when stored) and read back at start,
 * unless the SDK's version changed since they were stored, when they start empty. Paths for
 * [uncachedId], the id of lookups that name no particular object, are never kept.
 */
class ReflectionCache(sdkVersionChanged: Boolean, private val uncachedId: ReflectionId) {
    private val entries = ConcurrentHashMap<ReflectionId, CacheEnvelope<CachedFieldInfo>>()
    private val gson = Gson()

    init {
        if (sdkVersionChanged) {
            store()
        } else {
            load()
        }
    }

    fun contains(reflectionId: ReflectionId): Boolean = entries.containsKey(reflectionId)

    operator fun get(reflectionId: ReflectionId): CacheEnvelope<CachedFieldInfo>? = entries[reflectionId]

    fun put(reflectionId: ReflectionId, envelope: CacheEnvelope<CachedFieldInfo>) {
        if (reflectionId == uncachedId) return
        entries[reflectionId] = envelope
        store()
    }

    /** Forgets every recorded path, in memory and in the preferences. */
    fun clear() {
        entries.clear()
        store()
    }

    private fun load() {
        val json = Preferences2.getInstance()?.getString(PREFS_KEY, null) ?: return
        try {
            val type = object : TypeToken<Map<String, List<CachedFieldInfo>>>() {}.type
            val stored: Map<String, List<CachedFieldInfo>> = gson.fromJson(json, type) ?: return
            for ((name, steps) in stored) {
                val id = ReflectionId.entries.firstOrNull { it.name == name } ?: continue
                entries[id] = CacheEnvelope.of(steps)
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    private fun store() {
        val prefs = Preferences2.getInstance() ?: return
        val snapshot = entries.entries.associate { it.key.name to it.value.toList() }
        prefs.putString(PREFS_KEY, gson.toJson(snapshot))
    }

    private companion object {
        const val PREFS_KEY = "ge_reflection_cache"
    }
}
