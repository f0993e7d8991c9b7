package p.haeg.mediation

import android.app.Application
import android.content.Context
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The router's Yandex banner holder on a stand-in banner view, with the SDK configuration's Yandex
 * "banner" section: a banner whose response is a native ad gets the native banner verifier, one
 * whose response is MRAID markup gets the MRAID (WebView) verifier. The wrapper put in front of
 * the app's banner listener passes a load failure on to it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YandexBannerRouteTest {

    private class StandInBanner(context: Context, @Suppress("unused") private val response: String) : BannerAdView(context)

    private fun verifierFor(response: String): AdListener2? {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())!!.storeConfig("sdk_c.json",
            """{"adSdks":{"yandex":{"banner":{"data":{"key":"\"native\"","md":2},"ac":{"key":"mraid.js","md":2}}}}}""",
            "ge_sdk_c_exist", "t")
        AdSdkRegistry.getInstance().start()
        val banner = StandInBanner(RuntimeEnvironment.getApplication(), response)
        val session = AdSession(AdEventsBridge(), AdPayload2(AdSdk.YANDEX, banner, AdFormat.BANNER, "unit-1"),
            banner, EventBus(AdScopes.getIoScope()))
        return YandexBannerAdapter4(session).getAdInstance()
    }

    @Test
    fun nativeAndMraidBannersGetTheirOwnVerifier() {
        assertTrue(verifierFor("""{"native":{"ads":[{"assets":[],"link":{"url":"https://advertiser.example"}}]}}""")
            is YandexBannerAdapter5)
        assertTrue(verifierFor("<html><script src=\"mraid.js\"></script></html>") is YandexBannerAdNetwork)
    }

    @Test
    fun aBannersLoadFailureReachesTheAppsListener() {
        val failures = mutableListOf<AdRequestError>()
        val appListener = object : BannerAdEventListener {
            override fun onAdLoaded() {}
            override fun onAdFailedToLoad(error: AdRequestError) {
                failures += error
            }
            override fun onAdClicked() {}
            override fun onLeftApplication() {}
            override fun onReturnedToApplication() {}
            override fun onImpression(impressionData: ImpressionData?) {}
        }
        val banner = StandInBanner(RuntimeEnvironment.getApplication(), "")
        val wrapper = YandexBannerAdapter2(MediationParams(AdSdk.YANDEX, banner, null, appListener, null, "unit-1"))

        val error = AdRequestError(3, "unit-1")
        wrapper.createAdObject()!!.onAdFailedToLoad(error)
        assertEquals(listOf(error), failures)
    }
}
