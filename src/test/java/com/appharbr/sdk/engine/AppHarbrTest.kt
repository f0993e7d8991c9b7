package com.appharbr.sdk.engine

import android.app.Application
import android.os.Looper
import com.appharbr.configserver.ConfigServer
import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.configuration.AHSdkConfiguration
import com.appharbr.sdk.configuration.ConfigurationDetails
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.listeners.OnAppHarbrInitializationCompleteListener
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import p.haeg.mediation.AppConfigHolder

/**
 * The SDK's start through its engine (p.haeg.mediation.AppHarbrManager) against the stand-in
 * configuration service (stubs/appharbr-config-server).
 */
@RunWith(RobolectricTestRunner::class)
// The engine's services (AppConfigHolder) take the publisher key when first touched, once per class
// loader; instrumenting their package gives this test a sandbox of its own, whatever ran before.
@Config(application = Application::class, instrumentedPackages = ["p.haeg.mediation"])
class AppHarbrTest {

    private lateinit var server: ConfigServer

    @Before
    fun setUp() {
        server = ConfigServer(File("stubs/appharbr-config-server/data"))
        AppHarbr.apiBaseUrl = server.baseUrl + "/api/"
        AppHarbr.cdnBaseUrl = server.baseUrl + "/cdn/"
    }

    @After
    fun tearDown() {
        server.close()
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Starts the SDK and waits for its listener; the answer as "success" or the failure reason. */
    private fun start(apiKey: String): String {
        var answer: String? = null
        AppHarbr.initialize(
            RuntimeEnvironment.getApplication(),
            AHSdkConfiguration.Builder(apiKey).build(),
            object : OnAppHarbrInitializationCompleteListener {
                override fun onSuccess() {
                    answer = "success"
                }

                override fun onFailure(reason: InitializationFailureReason) {
                    answer = reason.name
                }
            })
        await { answer != null }
        return answer ?: "no answer"
    }

    @Test
    fun startFetchesTheKeysBlockListAndCompletes() {
        // The engine tells the start's listener once a mediation integrates the SDK directly.
        AppHarbr.useAsDirectMediation().adQualityListener = object : AdQualityListener {
            override fun onAdVerified(ad: Any?, adFormat: AdFormat?, adNetworkId: Int, adNetworkName: String?, timestamp: Long) {}
            override fun onAdNotVerified(ad: Any?, adFormat: AdFormat?, reason: DirectMediationAdNotVerifyReason?, adNetworkId: Int, adNetworkName: String?, timestamp: Long) {}
            override fun onAdIncident(ad: Any?, adFormat: AdFormat?, eventId: String?, adNetworkId: Int, adNetworkName: String?, creativeId: String?, blockReasons: Array<out AdBlockReason>?, reportReasons: Array<out AdBlockReason>?, timestamp: Long) {}
        }
        assertEquals("MISSING_API_KEY", start(""))

        assertEquals("success", start("YOUR_APPHARBR_API_KEY"))
        assertTrue(AppHarbr.isInitialized())
        assertEquals("YOUR_APPHARBR_API_KEY", ConfigurationDetails.loadFromPrefs()!!.apiKey)

        // The block list of this key arrives from the service.
        await { AppConfigHolder.instance.blacklistConfig.getDomains().has("blocked.example") }
        assertTrue(AppConfigHolder.instance.blacklistConfig.getDomains().has("blocked.example"))
        assertTrue(AppConfigHolder.instance.blacklistConfig.isFcrEnabled())

        assertEquals("SDK_ALREADY_INITIALIZED", start("YOUR_APPHARBR_API_KEY"))
    }
}
