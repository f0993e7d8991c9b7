package com.garlano.mytunerlib.monitor

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import org.robolectric.RuntimeEnvironment
import com.garlano.mytunerlib.config.RepositoryFactory
import com.garlano.mytunerlib.database.settings.NetworkSettings
import com.garlano.mytunerlib.database.sync.network.NetworkLambdaState
import com.garlano.mytunerlib.database.sync.network.NetworkSourceState
import com.garlano.mytunerlib.net.ConnectionSourceState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** A network watch sends its changed and lost events, and closing it unregisters its callback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegisterNetworkCallbackTest {
    @Test
    fun watchSendsChangedAndLostEventsUntilClosed() = runBlocking<Unit> { withTimeout(10_000) {
        val context: Context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val monitor = RepositoryFactory.createRepository(context, false)
        val settings = NetworkSettings(NetworkSourceState.INSTANCE, NetworkLambdaState.INSTANCE)
        val register = RegisterNetworkCallback(settings, ConnectionSourceState.INSTANCE, monitor, NetworkRequest.Builder().build())

        // Buffered as a callbackFlow's channel is: the system callback sends without waiting for a reader.
        val events = produce<Any?>(capacity = Channel.BUFFERED) { register.registerIn(this) }
        while (shadowOf(manager).networkCallbacks.isEmpty()) yield()
        val callback = shadowOf(manager).networkCallbacks.single()
        val network = ShadowNetwork.newInstance(1)
        callback.onCapabilitiesChanged(network, ShadowNetworkCapabilities.newInstance())
        callback.onLost(network)
        assertSame(ConnectionSourceState.INSTANCE, events.receive())
        assertSame(NetworkSourceState.INSTANCE, events.receive())

        events.cancel()
        while (shadowOf(manager).networkCallbacks.isNotEmpty()) yield()
        assertEquals(0, shadowOf(manager).networkCallbacks.size)
    } }
}
