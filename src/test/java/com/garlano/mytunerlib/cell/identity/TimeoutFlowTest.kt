package com.garlano.mytunerlib.cell.identity

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import com.garlano.mytunerlib.cache.LocationAvailability
import com.garlano.mytunerlib.config.RepositoryFactory
import com.garlano.mytunerlib.core.entities.ExceptionEntity
import com.garlano.mytunerlib.database.sync.network.NetworkSourceState
import com.garlano.mytunerlib.model.ImagePlaying
import com.garlano.mytunerlib.net.EventLambdaState
import com.garlano.mytunerlib.net.PlaybackEvent
import com.garlano.mytunerlib.scheduling.RadioSessionManager
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A network event that starts a fetch gives the device-info records of its image; a skipped one gives nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimeoutFlowTest {
    @Test
    fun fetchingEventGivesRecordsSkippedEventNone() = runBlocking<Unit> {
        val context: Context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setNetworkOperatorName("Operator")
        val signal = CellSignalFlow(
            LocationAvailability(RadioSessionManager(context)), RepositoryFactory.createRepository(context, false), 5_000L,
        )

        val out = TimeoutFlow(flowOf<PlaybackEvent>(EventLambdaState.INSTANCE, NetworkSourceState.INSTANCE), signal, 5_000L).toList()

        @Suppress("UNCHECKED_CAST")
        val records = out.single() as List<ExceptionEntity>
        val previous = records.first { it.filterSelectedOrigin == "previous_radio" }
        assertEquals("Operator", previous.backups)
        records.forEach { assertSame(ImagePlaying, it.image) }
    }
}
