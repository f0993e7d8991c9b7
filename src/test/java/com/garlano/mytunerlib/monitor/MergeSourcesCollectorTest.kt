package com.garlano.mytunerlib.monitor

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.garlano.mytunerlib.config.RepositoryFactory
import com.garlano.mytunerlib.database.EmptyBase
import com.garlano.mytunerlib.database.sync.network.NetworkSourceState
import com.garlano.mytunerlib.net.ConnectionSourceState
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toSet
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The cellular, Wi-Fi and VPN watches' events reach the monitor's observers; stopping clears `started`. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MergeSourcesCollectorTest {
    @Test
    fun transportEventsReachObserversUntilStopped() = runBlocking<Unit> { withTimeout(10_000) {
        val context: Context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val monitor = RepositoryFactory.createRepository(context, false)
        monitor.started.set(true)
        val seen = async(start = CoroutineStart.UNDISPATCHED) { monitor.events.take(3).toSet() }
        val job = launch { MergeSourcesCollector(monitor).collectMergedSources() }
        while (shadowOf(manager).networkCallbacks.size < 3) yield()

        val network = ShadowNetwork.newInstance(1)
        shadowOf(manager).networkCallbacks.toList().forEach {
            it.onCapabilitiesChanged(network, ShadowNetworkCapabilities.newInstance())
        }
        assertEquals(setOf(ConnectionSourceState.INSTANCE, EmptyBase.instance, NetworkSourceState.INSTANCE), seen.await())

        job.cancel()
        job.join()
        assertFalse(monitor.started.get())
        assertEquals(0, shadowOf(manager).networkCallbacks.size)
    } }
}
