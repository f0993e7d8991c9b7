package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import io.bidmachine.BidMachineAd
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The router's BidMachine interstitial holder on a stand-in BidMachine ad, with the SDK
 * configuration's BidMachine "interstitial" section: an ad whose markup is VAST gets the video
 * verifier, one whose markup is MRAID gets the MRAID (WebView) verifier.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BidMachineInterstitialRouteTest {

    private class StandInAd(@Suppress("unused") private val response: Map<String, String>) :
        BidMachineAd<Any, Any, Any, Any, Any, Any>()

    private fun verifierFor(markup: String): AdListener2? {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())!!.storeConfig("sdk_c.json",
            """{"adSdks":{"bid_machine":{"interstitial":{"data":{"key":"adm","md":2}}}}}""",
            "ge_sdk_c_exist", "t")
        AdSdkRegistry.getInstance().start()
        val ad = StandInAd(mapOf("adm" to markup))
        val session = AdSession(AdEventsBridge(), AdPayload2(AdSdk.BID_MACHINE, ad, AdFormat.INTERSTITIAL, "unit-1"),
            ad, EventBus(AdScopes.getIoScope()))
        return InterstitialAdapter(session).getAdInstance()
    }

    @Test
    fun vastAndMraidInterstitialsGetTheirOwnVerifier() {
        assertTrue(verifierFor("<?xml version=\"1.0\"?><VAST version=\"3.0\"></VAST>") is BidMachineInterstitialAdapter)
        assertTrue(verifierFor("<html><script src=\"mraid.js\"></script></html>") is InterstitialBidMachineAdapter)
    }
}
