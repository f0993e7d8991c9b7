package com.tappx.ads

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.garlano.ituner.await
import com.tappx.sdk.android.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tappx.adserver.TappxAdServer
import java.time.Duration

/**
 * A banner loaded ahead through the SDK's insides (RefreshController over AdLoader) from an ad
 * server with no ad: the answer ends in the loader's failure callback, which retries 20 s later.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class RefreshControllerTest {

    @Test
    fun aBannerTheServerHasNoAdForEndsInTheFailureCallback() {
        val server = TappxAdServer(0).start()
        try {
            System.setProperty(RequestManager2.SERVER_URL_SETTING, server.url())
            val context = RuntimeEnvironment.getApplication()
            val loader = AdLoader(StorageProvider.getInstance(context).requestManager, RequestBuilder(context))
            val controller = RefreshController(RefreshConfig("key", AdFormat.BANNER_50, null, 0), loader,
                Backoff(), AdContext(context), Handler(Looper.getMainLooper()))
            controller.start()

            await { if (RefreshController.getFailureCount(controller) == 1) true else null }
            assertEquals(1, server.requestCount)

            // The failure is retried after 20 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
            await { if (RefreshController.getFailureCount(controller) == 2) true else null }
            assertEquals(2, server.requestCount)
        } finally {
            server.stop()
            System.clearProperty(RequestManager2.SERVER_URL_SETTING)
        }
    }
}
