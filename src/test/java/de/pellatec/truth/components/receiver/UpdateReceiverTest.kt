/*
 * Checks UpdateReceiver.handleLocationIntent. For the gt_receiver_action action it passes the
 * newest fix that is not a mock to the callback and returns true. For another action, or an update
 * holding only a mock fix, it returns false and passes nothing.
 */
package de.pellatec.truth.components.receiver

import android.app.Application
import android.content.Intent
import android.location.Location
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateReceiverTest {

    /**
     * The time also serves as latitude, so the test can tell each fix apart by its time alone.
     */
    private fun fix(time: Long, mock: Boolean = false) = Location("gps").apply {
        latitude = time.toDouble()
        this.time = time
        isMock = mock
    }

    @Test
    fun onlyTheNewestRealFixOfAnUpdateIsHandedOn() = runBlocking {
        val seen = mutableListOf<Location>()
        val receiver = UpdateReceiver()
        val intent = Intent("gt_receiver_action")
            .putExtra("locations", arrayOf(fix(10), fix(30, mock = true), fix(20)))
            .putExtra("location", fix(5))

        // Fix 30 is the newest but is a mock, so 20 wins over 10 in the array and over the single
        // location extra at 5.
        assertTrue(receiver.handleLocationIntent(intent) { seen += it })
        assertEquals(listOf(20L), seen.map { it.time })
    }

    @Test
    fun otherActionsAndMockOnlyUpdatesHandNothingOn() = runBlocking {
        val seen = mutableListOf<Location>()
        val receiver = UpdateReceiver()

        assertFalse(receiver.handleLocationIntent(Intent("other").putExtra("location", fix(1))) { seen += it })
        assertFalse(receiver.handleLocationIntent(Intent("gt_receiver_action").putExtra("location", fix(2, mock = true))) { seen += it })
        assertTrue(seen.isEmpty())
    }
}
