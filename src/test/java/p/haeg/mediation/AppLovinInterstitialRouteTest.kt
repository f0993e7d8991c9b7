package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The router's AppLovin interstitial holder, with the SDK configuration's AppLovin "interstitial"
 * section naming the field that holds the ad's JSON: the ad's "type" picks the verifier (VAST,
 * AppLovin JSON, else the default one), and the reader keeps the ad's id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLovinInterstitialRouteTest {

    private class StandInAd(@Suppress("unused") private val adJson: String)

    private fun verifierFor(adJson: String): Pair<AdListener2?, AdSession> {
        val ad = StandInAd(adJson)
        val session = AdSession(AdEventsBridge(), AdPayload2(AdSdk.APPLOVIN, ad, AdFormat.INTERSTITIAL, "unit-1"),
            ad, EventBus(AdScopes.getIoScope()))
        return AppLovinInterstitialProvider(session).getAdInstance() to session
    }

    @Test
    fun theAdsTypePicksTheVerifier() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())!!.storeConfig("sdk_c.json",
            """{"adSdks":{"applovin":{"interstitial":{"raw":{"me":"adJson","md":2}}}}}""", "ge_sdk_c_exist", "t")
        AdSdkRegistry.getInstance().start()

        val (vast, session) = verifierFor("""{"type":"vast","ad_id":"a-1"}""")
        assertTrue(vast is InterstitialAdHandler)
        assertEquals("a-1", (session.adView as AdWrapperProvider).getAdId())
        assertTrue(verifierFor("""{"type":"applovin","ad_id":"a-2"}""").first is BannerAdHandler)
        assertTrue(verifierFor("""{"type":"js_tag","ad_id":"a-3"}""").first is DefaultAdHandler)
    }
}
