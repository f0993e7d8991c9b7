package p.haeg.mediation

import android.app.Application
import android.os.Bundle
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The router's Fyber (DT Exchange) interstitial entry: the spot whose unit controller names the
 * ad's spot id (under MAX, the mediation's "placement_id") is read, and its kind picks the verifier.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FyberInterstitialRouteTest {

    private class Controller(@Suppress("unused") val spotId: String) : InneractiveFullscreenUnitController {
        override fun isAvailable() = true
    }

    private class Spot(@Suppress("unused") val controller: Controller, @Suppress("unused") val headers: Map<String, String>) : InneractiveAdSpot {
        override fun getAdContent(): Any? = null
        override fun isReady() = true
    }

    @Test
    fun theSpotOfTheMaxPlacementIsReadAndAVideoGoesToTheVideoVerifier() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())!!.storeConfig("sdk_c.json",
            """{"adSdks":{"fyber":{"interstitial":{"cid":{"key":"X-IA-Creative-ID"},"resId":{"key":"X-IA-Ad-ID"},
            "adType":{"key":"X-IA-Ad-Type"},"unitType":{"key":"X-IA-Unit-Type"}}}}}""", "ge_sdk_c_exist", "t")
        AdSdkRegistry.getInstance().start()
        @Suppress("UNCHECKED_CAST")
        val spots = InneractiveAdSpotManager::class.java.getDeclaredField("spots").apply { isAccessible = true }
            .get(InneractiveAdSpotManager.get()) as MutableMap<String, InneractiveAdSpot>
        spots["s"] = Spot(Controller("spot-9"), mapOf("X-IA-Creative-ID" to "crea-1", "X-IA-Ad-Type" to "8", "X-IA-Unit-Type" to "interstitial_video"))
        try {
            val ad = Any()
            val payload = AdPayload2(AdSdk.MAX, ad, AdFormat.INTERSTITIAL, "max-unit").apply {
                setBundle(Bundle().apply { putString("placement_id", "spot-9") })
            }
            val session = AdSession(AdEventsBridge(), payload, ad, EventBus(AdScopes.getIoScope()))

            assertTrue(InterstitialAdFactory().createAd(session) is FyberVideoInterstitialAd)
            assertEquals("crea-1", (session.adView as FyberAdData).creativeId)
        } finally {
            spots.clear()
        }
    }
}
