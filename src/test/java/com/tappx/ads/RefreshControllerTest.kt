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
import org.robolectric.annotation.Config
import tappx.adserver.TappxAdServer

/**
 * A banner loaded ahead through the SDK's insides (RefreshController over AdLoader) from an ad
 * server with no ad: the answer ends in the loader's failure callback.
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
        } finally {
            server.stop()
            System.clearProperty(RequestManager2.SERVER_URL_SETTING)
        }
    }
}
