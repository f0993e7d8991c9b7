package com.garlano.mytunerlib.location2

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import com.garlano.mytunerlib.location.platform.LocationSourceFactory
import com.garlano.mytunerlib.location.platform.client.NoOpLocationClient
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationProvider2Test {

    private fun fix(time: Long, mock: Boolean = false) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 52.5
        this.time = time
        isMock = mock
    }

    @Test
    fun aRecentFixIsOnlyOneYoungerThanTheFreshnessAndNotMocked() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val provider = LocationSourceFactory.create(app, NoOpLocationClient())
        val now = System.currentTimeMillis()

        shadowOf(manager).simulateLocation(fix(now - 120_000))
        assertNull(provider.getRecentLocation(60_000))
        assertEquals(now - 120_000, provider.getRecentLocation(180_000)?.time)

        // A newer mocked fix is refused and the cached one is too old for a minute's freshness.
        shadowOf(manager).simulateLocation(fix(now - 1_000, mock = true))
        assertNull(provider.getRecentLocation(60_000))
        assertEquals(now - 120_000, provider.getRecentLocation(180_000)?.time)
    }

    @Test
    fun aSingleFixRequestEndsAtItsTimeoutWhenNoFixComes() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val provider = LocationSourceFactory.create(app, NoOpLocationClient())

        assertNull(withTimeout(10_000) { provider.getLocation(100, 1_000) })
    }
}
