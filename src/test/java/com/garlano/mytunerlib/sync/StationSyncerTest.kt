package com.garlano.mytunerlib.sync

import com.garlano.mytunerlib.data.local.db.entity.scan.ScanBatch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Known stations sync one by one unless a cached item sits closer to zero; the rest go to the batch callback. */
class StationSyncerTest {
    @Test
    fun syncsKnownStationsAndReportsTheRest() = runBlocking {
        val batches = ArrayList<List<ScanBatch>>()
        val synced = ArrayList<ScanBatch>()
        val syncer = StationSyncer(listOf("a"), { batches.add(it) }, { synced.add(it); 7L })
        val known = ScanBatch("a", "n", 2, "c", null)
        val unknown = ScanBatch("b", "n", 1, "c", null)
        val blank = ScanBatch("a", " ", 1, "c", null)

        assertEquals(3, syncer.syncStations(listOf(known, unknown, blank)))
        assertEquals(listOf(known), synced)
        assertEquals(listOf(listOf(unknown, blank)), batches)

        // Same key again (name and code) at the same position: the item is no closer to zero than the cached one, so it is skipped.
        assertEquals(0, syncer.syncStations(listOf(known)))
        assertEquals(1, synced.size)
    }

    @Test
    fun anItemCloserToZeroThanTheCachedOneSyncsWithItsReminder() = runBlocking {
        val synced = ArrayList<ScanBatch>()
        val syncer = StationSyncer(listOf("a"), { }, { synced.add(it); 7L })

        syncer.syncStations(listOf(ScanBatch("a", "n", 5, "c", null)))
        // Farther from zero than the cached position: skipped.
        assertEquals(0, syncer.syncStations(listOf(ScanBatch("a", "n", -9, "c", null))))
        // Closer to zero: synced with the reminder the cached item got.
        assertEquals(1, syncer.syncStations(listOf(ScanBatch("a", "n", 2, "c", null))))
        assertEquals(listOf(null, 7L), synced.map { it.reminderId })
    }
}
