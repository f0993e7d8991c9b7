package com.garlano.ituner.data

import com.garlano.ituner.MyApplication
import com.garlano.ituner.TestMyApplication
import com.garlano.ituner.preference.Preferences
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent
import java.util.Date
import java.util.concurrent.TimeUnit
import mytuner.backend.MyTunerBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The background sync: started, the service sends the stored usage events under the app's
 * device token, and the sent events leave the database.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApplication::class)
class APISyncServiceTest {

    @Test
    fun startedServiceSendsStoredEvents() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val backend = MyTunerBackend(0, MyTunerBackend.DEFAULT_DATA_FILE)
        backend.start()
        try {
            API.baseUrl = backend.baseUrl()
            API.init(app)
            val deviceToken = API.registerDevice("countryradios", "1.0")!!.get(10, TimeUnit.SECONDS).deviceToken!!
            Preferences.setDeviceToken(deviceToken)
            AppUsageEvent.createSessionStartupEvent(app.daoSession, "7", Date(1_700_000_000_000))

            val service = Robolectric.buildService(APISyncService::class.java).create().startCommand(0, 1)

            val deadline = System.currentTimeMillis() + 10_000
            while (AppUsageEvent.getAll(app.daoSession).orEmpty().isNotEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
            }
            service.destroy()

            val sent = backend.received["stats"]!!.single()
            assertEquals(deviceToken, sent.get("device_token").asString)
            assertEquals(1, sent.getAsJsonArray("app_usage").size())
            assertTrue(AppUsageEvent.getAll(app.daoSession).orEmpty().isEmpty())
        } finally {
            backend.stop()
        }
    }
}
