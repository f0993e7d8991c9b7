/*
 * Keeps the latest timestamp seen for each entity name, key type and id key, with every map access
 * under a Mutex. recordLatest fills the map. partition and isNewer compare incoming entities
 * against it, so a key that was never recorded counts as fresh.
 */
package com.garlano.mytunerlib.sync2

import com.garlano.mytunerlib.mapping.EntityKeyMapper
import com.garlano.mytunerlib.domain.ImageRef
import com.garlano.mytunerlib.model.entities.EntityBase
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LatestTimestampCache(
    val keyFunction: (EntityBase) -> String,
    val timestampFunction: (EntityBase) -> Long,
) {

    constructor(keyMapper: EntityKeyMapper) : this(keyMapper, ValueSelector)

    private val latestLookup = TimestampLookupLambda(this)
    private val mutex = Mutex()
    private val latestByKey = mutableMapOf<String, Long>()

    /**
     * Returns (old, fresh). Entities with no record go to fresh, those at least minDiffMs from the
     * record go to old, and the rest are dropped.
     */
    suspend fun partition(
        items: List<EntityBase>,
        minDiffMs: Long,
    ): Pair<List<EntityBase>, List<EntityBase>> {
        val old = mutableListOf<EntityBase>()
        val fresh = mutableListOf<EntityBase>()
        items.forEach { entity ->
            val result = isNewer(
                entityName = entity.entityName(),
                keyType = entity.keyType(),
                idKey = keyFunction(entity),
                timestamp = timestampFunction(entity),
                minDiffMs = minDiffMs,
            )
            when (result) {
                null -> fresh.add(entity)
                true -> old.add(entity)
                false -> { /* drop */ }
            }
        }
        return old to fresh
    }

    suspend fun recordLatest(items: List<EntityBase>) {
        if (items.isEmpty()) return
        val grouped = items.groupBy {
            buildKey(
                entityName = it.entityName(),
                keyType = it.keyType(),
                idKey = keyFunction(it),
            )
        }
        // For each key, latestLookup gets the entity with the largest timestampFunction value. A
        // null result skips that key.
        val updates = grouped.mapValues { (_, list) ->
            latestLookup(list.maxByOrNull { timestampFunction(it) })
        }
        updates.forEach { (cacheKey, latest) ->
            if (latest == null) return@forEach
            mutex.withLock {
                val currentLatest = latestByKey[cacheKey]
                // Only raises the stored value, so replaying older items never lowers it.
                if (currentLatest == null || latest > currentLatest) {
                    latestByKey[cacheKey] = latest
                }
            }
        }
    }

    suspend fun isNewer(
        entityName: String,
        keyType: ImageRef,
        idKey: String,
        timestamp: Long,
        minDiffMs: Long,
    ): Boolean? {
        val cacheKey = buildKey(entityName, keyType, idKey)
        val current = mutex.withLock { latestByKey[cacheKey] }
        return if (current == null) {
            null
        } else {
            // The difference is absolute, so earlier timestamps count too. With a record of 1000
            // and minDiffMs 500, 1400 gives false and 1600 or 400 gives true.
            kotlin.math.abs(current - timestamp) >= minDiffMs
        }
    }

    companion object {
        @JvmStatic
        fun buildKey(entityName: String, keyType: ImageRef, idKey: String): String =
            entityName + keyType.keyPart() + idKey
    }
}
