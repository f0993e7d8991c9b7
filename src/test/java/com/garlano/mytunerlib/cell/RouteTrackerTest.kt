package com.garlano.mytunerlib.cell

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.garlano.mytunerlib.config.RepositoryFactory
import com.garlano.mytunerlib.domain.CachedStationRequest
import com.garlano.mytunerlib.domain.SuppressEntity
import com.garlano.mytunerlib.domain.WifiConnection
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
import org.robolectric.shadows.ShadowNetworkCapabilities

/** On Wi-Fi the start gives one connection record of the cached request; while a record is being made, none. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteTrackerTest {
    @Test
    fun startRecordOnWifiUnlessOneIsBeingMade() = runBlocking<Unit> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, wifi)
        val tracker = RouteTracker(RepositoryFactory.createRepository(app, false))

        val record = tracker.observeInitial().toList().single() as SuppressEntity
        assertSame(WifiConnection, record.name)
        assertSame(CachedStationRequest, record.config)

        tracker.triggered.set(true)
        assertEquals(0, tracker.observeInitial().toList().size)
    }
}
