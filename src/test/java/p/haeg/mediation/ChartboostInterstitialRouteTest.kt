package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.chartboost.sdk.ads.Ad
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The router's Chartboost interstitial holder on a stand-in ad, with the SDK configuration's
 * Chartboost "interstitial" section: an ad whose cached response carries VAST markup gets the VAST
 * verifier, one without markup gets the JSON verifier, with the response's fields as its JSON.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChartboostInterstitialRouteTest {

    private class StandInAd(@Suppress("unused") private val params: Map<String, String>) : Ad

    private fun verifierFor(response: Map<String, String>): Pair<AdListener2?, AdSession> {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())!!.storeConfig("sdk_c.json",
            """{"adSdks":{"chartboost":{"interstitial":{"data":{"key":"{% crid %}","md":2}}}}}""",
            "ge_sdk_c_exist", "t")
        AdSdkRegistry.getInstance().start()
        val ad = StandInAd(response)
        val session = AdSession(AdEventsBridge(), AdPayload2(AdSdk.CHARTBOOST, ad, AdFormat.INTERSTITIAL, "unit-1"),
            ad, EventBus(AdScopes.getIoScope()))
        return ChartboostInterstitialAdapter(session).getAdInstance() to session
    }

    @Test
    fun vastAndJsonAdsGetTheirOwnVerifier() {
        val vast = verifierFor(mapOf("{% adm %}" to "<VAST version=\"3.0\"></VAST>", "{% encoding %}" to "", "{% crid %}" to "c-1"))
        assertTrue(vast.first is ChartboostInterstitialAdapter2)

        val json = verifierFor(mapOf("{% crid %}" to "c-2", "{% app_name %}" to "Game"))
        assertTrue(json.first is ChartboostInterstitialAdapter3)
        val data = json.second.getAdView()!!.getData() as JSONObject
        assertEquals("c-2", data.getString("creativeId"))
        assertEquals("Game", data.getString("appName"))
    }
}
