package com.garlano.mytunerlib.flow2

import android.app.Application
import com.garlano.ituner.await
import com.garlano.mytunerlib.cache.GeoRegion
import com.garlano.mytunerlib.coroutine.support.CoroutineTaskQueue
import com.garlano.mytunerlib.cache.model.types.LocationConfig
import com.garlano.mytunerlib.cache.repository.domain.source.contract.LocationRepository
import com.garlano.mytunerlib.database3.LocationRequest2
import com.garlano.mytunerlib.keys.PrefsConfig
import com.garlano.mytunerlib.location.PlaybackInfo
import com.garlano.mytunerlib.location.PlaybackSnapshot
import com.garlano.mytunerlib.location.platform.LocationSourceFactory
import com.garlano.mytunerlib.location.platform.client.NoOpLocationClient
import com.garlano.mytunerlib.location.platform.model.LocationRecord
import com.garlano.mytunerlib.monitor.NetworkMonitor
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewestItemLauncherTest {

    /**
     * A batch whose newest record is older than the config's timeout stops there; a fresh one
     * goes on to the expiry check, whose key (`keys.PrefsConfig.buildKeyFor`) is a hidden string
     * this build does not decode, so that check fails and nothing is sent.
     */
    @Test
    fun onlyAFreshNewestRecordGoesOnToTheExpiryCheck() {
        val app = RuntimeEnvironment.getApplication()
        val sent = CopyOnWriteArrayList<GeoRegion>()
        val failures = CopyOnWriteArrayList<Any?>()
        val repository = object : LocationRepository {
            override suspend fun invoke(region: GeoRegion, request: LocationRequest2): PlaybackInfo {
                sent.add(region)
                return PlaybackSnapshot(null, 0L, 0L, null, 0L, emptySet<Any>())
            }
        }
        val repositoryImpl = LocationRepositoryImpl(
            app, NetworkMonitor(app, { true }, { true }, Any(), false),
            LocationSourceFactory.create(app, NoOpLocationClient()), repository,
            LocationConfig(timeoutMillis = 30_000L), PrefsConfig(app.getSharedPreferences("flow2", 0)),
        )
        val launcher = NewestItemLauncher(ItemProcessor(repositoryImpl))
        val now = System.currentTimeMillis()
        CoroutineTaskQueue.uncaughtHandler = { t: Any? -> failures.add(t) }
        try {
            launcher(listOf(LocationRecord(48.1, 11.5, now - 90_000), LocationRecord(52.5, 13.4, now - 30_000)))
            Thread.sleep(300)
            assertTrue(failures.isEmpty())

            launcher(listOf(LocationRecord(48.1, 11.5, now - 90_000), LocationRecord(52.5, 13.4, now - 1_000)))
            await { failures.firstOrNull() }
            assertTrue(sent.isEmpty())
        } finally {
            CoroutineTaskQueue.uncaughtHandler = null
        }
    }
}
