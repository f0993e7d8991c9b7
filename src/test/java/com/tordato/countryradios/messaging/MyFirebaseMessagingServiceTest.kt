package com.tordato.countryradios.messaging

import com.garlano.ituner.MyApplication
import com.garlano.ituner.TestMyApplication
import com.garlano.ituner.preference.Preferences
import com.garlano.mytuner.dataprovider.api.API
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

/** A new push token is registered for this device and kept only once the server took it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApplication::class)
class MyFirebaseMessagingServiceTest {

    @Test
    fun newTokenIsRegisteredAndKeptOnlyWhenTheServerTakesIt() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val backend = MyTunerBackend(0, MyTunerBackend.DEFAULT_DATA_FILE)
        backend.start()
        try {
            API.baseUrl = backend.baseUrl()
            API.init(app)
            val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)

            // No device registered yet: the server refuses, nothing is kept.
            service.onNewToken("fcm-1")
            assertTrue(Preferences.pushToken.isNullOrEmpty())

            Preferences.setDeviceToken(API.registerDevice("countryradios", "1.0")!!.get(10, TimeUnit.SECONDS).deviceToken)
            service.onNewToken("fcm-2")

            assertEquals("fcm-2", Preferences.pushToken)
            val sent = backend.received["push-token"]!!
            assertEquals(listOf("fcm-2"), sent.map { it.get("firebase_push_token").asString })
            assertEquals(Preferences.deviceToken, sent[0].get("device_token").asString)
        } finally {
            backend.stop()
        }
    }
}
