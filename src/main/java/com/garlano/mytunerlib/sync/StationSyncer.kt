/*
 * Collects scan batches into a guarded buffer, then under a mutex drains the buffer and splits the
 * items by whether their stationId is in stations. Known items with a usable key go through
 * applyCachedOverride and then onStation. A positive onStation result is cached under the key
 * along with the item's position. Unknown items and known items without a key are handed together
 * to onBatch. The cache persists across calls and is only written, never cleared.
 */
package com.garlano.mytunerlib.sync

import com.garlano.mytunerlib.app.buffer.GuardedList
import com.garlano.mytunerlib.core.ElapsedTimeLookup
import com.garlano.mytunerlib.core.LocationListCollector
import com.garlano.mytunerlib.data.local.db.entity.scan.ScanBatch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.abs

class StationSyncer(
    val stations: List<String>,
    private val onBatch: LocationListCollector,
    private val onStation: ElapsedTimeLookup
) {
    private val mutex: Mutex = Mutex()
    private val repository: GuardedList<ScanBatch> = GuardedList(ArrayList())
    /**
     * Maps stationKey to the last positive onStation result and the position of the item that
     * produced it.
     */
    private val cache: MutableMap<String, LongIntPair> = LinkedHashMap()

    public suspend fun syncStations(metadata: List<ScanBatch>): Int {
        repository.addAll(metadata)

        mutex.withLock {
            val snapshot = repository.takeAll()

            if (snapshot.isEmpty()) {
                return 0
            }

            var syncedCount = 0
            val idsToNotify = ArrayList<ScanBatch>()
            
            val knownStations = snapshot.filter { stations.contains(it.stationId) }
            val unknownStations = snapshot.filter { !stations.contains(it.stationId) }
            
            for (batch in knownStations) {
                val key = stationKey(batch)
                if (key != null) {
                    val cached = applyCachedOverride(batch)
                    // Null means the position is not closer to zero than the cached one, so the
                    // item is dropped: not counted and not sent to onBatch.
                    if (cached == null) {
                        continue
                    }
                    
                    val openStationSync = onStation(cached)
                    // For example, if onStation returns 5 for position -3, the count rises and the
                    // cache holds (5, -3). A later item at position 2 then passes, since |2| <
                    // |-3|, and gets reminderId 5.
                    if (openStationSync != null && openStationSync > 0) {
                        syncedCount++
                        cache[key] = LongIntPair(
                            key = openStationSync,
                            count = batch.position
                        )
                    }
                    // Keyed known items never reach onBatch, even when onStation returns null or a
                    // value of zero or less.
                    continue
                }
                idsToNotify.add(batch)
            }
            
            val failedToApplyItems = ArrayList(unknownStations + idsToNotify)
            onBatch(failedToApplyItems)
            
            // Every item handed to onBatch counts as synced, whatever onBatch does with it.
            syncedCount += failedToApplyItems.size
            return syncedCount
        }
    }
    
    // Skips the item unless its position is closer to zero than the cached one.
    fun applyCachedOverride(metadata: ScanBatch): ScanBatch? {
        val key = stationKey(metadata) ?: return metadata
        val override = cache[key] ?: return metadata

        val current = metadata.position
        val attempts = override.count

        // Without both positions no comparison is possible, so the item passes unchanged.
        if (current == null || attempts == null) {
            return metadata
        }
        
        if (abs(current) >= abs(attempts)) {
            return null
        }

        return metadata.copy(reminderId = override.key)
    }

    fun stationKey(metadata: ScanBatch): String? {
        val name = metadata.name
        if (name == null || name.isBlank()) {
            return null
        }
        // The key joins name and code with no separator, and a null code is appended as the text
        // "null". The position stays out of it, so a later item can be compared with the cached one.
        return buildString {
            append(metadata.name)
            append(metadata.code)
        }
    }
}
