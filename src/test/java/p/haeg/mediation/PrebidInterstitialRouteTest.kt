package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.prebid.mobile.api.rendering.InterstitialAdUnit
import org.prebid.mobile.rendering.bidding.data.bid.Bid
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The router's Prebid interstitial entry: a unit whose winning bid carries markup goes to the
 * in-app bid verifier, a unit without one to the plain Prebid interstitial verifier.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrebidInterstitialRouteTest {

    private fun route(unit: InterstitialAdUnit): AdListener2? {
        val session = AdSession(AdEventsBridge(), AdPayload2(AdSdk.PREBID, unit, AdFormat.INTERSTITIAL, "unit-1"), unit,
            EventBus(AdScopes.getIoScope()), null, null)
        return AdapterFactory().createAdapter(session)
    }

    @Test
    fun aWinningBidSelectsTheInAppBidVerifier() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())!!.storeConfig("sdk_c.json",
            """{"adSdks":{"prebid":{"interstitial":{}}}}""", "ge_sdk_c_exist", "t")
        AdSdkRegistry.getInstance().start()
        val withBid = InterstitialAdUnit()
        InterstitialAdUnit::class.java.getDeclaredField("bidResponse").apply { isAccessible = true }
            .set(withBid, BidResponse(Bid("<?xml version=\"1.0\"?><VAST/>", "creative-1"), null))

        assertTrue(route(withBid) is PrebidInterstitialAdapter2)
        assertTrue(route(InterstitialAdUnit()) is PrebidInterstitialAdNetwork)
    }
}
