package com.garlano.coreprovider.ads.networks.tappx

import android.app.Application
import android.os.Looper
import com.tappx.ads.ConsentAnswer
import com.tappx.ads.RequestManager2
import com.tappx.ads.SettingsProvider
import com.tappx.ads.Settings2
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tappx.adserver.TappxAdServer

/**
 * The app's consent reaches the Tappx SDK's privacy settings through TappxInitializer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TappxInitializerTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val server = TappxAdServer(0).start()

    @Before
    fun clearSettings() {
        // The SDK's stores are process-wide: start each test without an earlier answer.
        preferences().edit().clear().commit()
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(RequestManager2.SERVER_URL_SETTING)
    }

    // The privacy settings' own store, as the SDK reads it.
    private fun preferences() = Settings2.getStorage(SettingsProvider.getInstance(application).createFactory()).preferences

    private fun awaitSync() {
        val deadline = System.currentTimeMillis() + 10000
        while (preferences().getBoolean("tappx_sync_required", false) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun consentGivenInsideGdprIsStoredAsTheDevelopersAnswerAndSynced() {
        System.setProperty(RequestManager2.SERVER_URL_SETTING, server.url())
        TappxInitializer.init(application)
        TappxInitializer.updateGdprConsent(application, true, true, "TCSTRING")
        awaitSync()

        val state = SettingsProvider.getInstance(application).createFactory().snapshot
        assertEquals(ConsentAnswer.GRANTED_DEVELOPER, state.answer)
        assertEquals("TCSTRING", state.gdprConsent)
        assertFalse(preferences().getBoolean("tappx_privacy_autoDisclaimer", true))
        // The server took the answer, so no sync is left to do.
        assertEquals(1, server.requestCount)
        assertFalse(preferences().contains("tappx_sync_required"))

        TappxInitializer.updateLegacyConsent(application, false)
        assertEquals(ConsentAnswer.DENIED_DEVELOPER, SettingsProvider.getInstance(application).createFactory().snapshot.answer)
    }

    @Test
    fun aSyncTheServerDidNotTakeIsSentAgainLater() {
        val url = server.url()
        server.stop()
        System.setProperty(RequestManager2.SERVER_URL_SETTING, url)
        TappxInitializer.updateLegacyConsent(application, true)
        val deadline = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(preferences().getBoolean("tappx_sync_required", false))

        val restarted = TappxAdServer(0).start()
        try {
            System.setProperty(RequestManager2.SERVER_URL_SETTING, restarted.url())
            SettingsProvider.getInstance(application).createFactory().syncConsent()
            awaitSync()
            assertEquals(1, restarted.requestCount)
            assertFalse(preferences().contains("tappx_sync_required"))
        } finally {
            restarted.stop()
        }
    }
}
