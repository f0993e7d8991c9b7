package com.appharbr.sdk.engine

import android.app.Application
import android.os.Looper
import com.appharbr.configserver.ConfigServer
import com.appharbr.sdk.configuration.AHSdkConfiguration
import com.appharbr.sdk.configuration.ConfigurationDetails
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

/**
 * The SDK's start against the stand-in configuration service (stubs/appharbr-config-server).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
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
        val deadline = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return answer ?: "no answer"
    }

    @Test
    fun startFetchesTheKeysBlockListAndCompletes() {
        // No block list is served for an unknown key: the start fails and may be tried again.
        assertEquals("CONFIGURATION_FAILED", start("unknown-key"))
        assertEquals(false, AppHarbr.isInitialized())

        assertEquals("success", start("ahtest"))
        assertTrue(AppHarbr.isInitialized())
        assertTrue(AppHarbr.blockList.getJSONObject("domains").has("blocked.example"))
        assertEquals("ahtest", ConfigurationDetails.loadFromPrefs()!!.apiKey)
        assertEquals("SDK_ALREADY_INITIALIZED", start("ahtest"))
    }
}
