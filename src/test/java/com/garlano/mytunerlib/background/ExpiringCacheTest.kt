package com.garlano.mytunerlib.background

import android.app.Application
import androidx.room.Room
import com.garlano.mytunerlib.TunesDatabase
import com.garlano.mytunerlib.TunesDatabase_Impl
import com.garlano.mytunerlib.config.Database2
import com.garlano.mytunerlib.model.local.entity.Identifiable
import com.garlano.mytunerlib.scheduling.AppComponents
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A job's cache entry in the start table is refreshed (loader run, entry stored fresh) only once stale or past its age. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExpiringCacheTest {
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TunesDatabase::class.java)
        .allowMainThreadQueries().build() as TunesDatabase_Impl
    private val registry = Database2(database)
    // AppComponents builds this registry from the codec-named preferences; the test hands it over directly.
    private val components = Mockito.mock(AppComponents::class.java).also {
        Mockito.`when`(it.getRepository()).thenReturn(registry)
    }

    @After
    fun close() = database.close()

    private fun cache(key: Long, loads: MutableList<Long>) =
        ExpiringCache(key, 60_000, true, false, components) { loads.add(key) }

    @Test
    fun onlyAStaleOrExpiredEntryIsRefreshed() = runBlocking {
        val now = System.currentTimeMillis()
        val timers = registry.resolveDao(Identifiable.Companion)
        timers.insert(Identifiable(1, 0, now, false, "young"))
        timers.insert(Identifiable(2, 0, now - 60_000, false, "old"))
        timers.insert(Identifiable(3, 0, now, true, "stale"))
        val loads = ArrayList<Long>()

        for (key in 1L..4L) cache(key, loads).fetch()

        // The young entry is left alone, the missing one (4) ends the fetch; the other two are reloaded.
        assertEquals(listOf(2L, 3L), loads)
        assertEquals(now, (timers.getTrackById(1) as Identifiable).addEventReminder)
        for (key in 2L..3L) {
            val stored = timers.getTrackById(key) as Identifiable
            assertFalse(stored.episode)
            assertTrue(stored.addEventReminder >= now)
        }
    }
}
