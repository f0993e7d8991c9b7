package p.haeg.mediation

import android.app.Application
import com.adsbynimbus.openrtb.response.BidResponse
import com.adsbynimbus.request.NimbusResponse
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The router's in-app bidding route of a GAM banner: the Nimbus bid whose auction id the GAM ad's
 * targeting names is matched, and its markup picks the verifier; an ad naming another auction gets
 * none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GamBidRouteTest {

    private class NimbusBidding(private val bid: NimbusResponse) : InAppBidding {
        override fun getAmazonObject(adFormat: AdFormat?, mediationAdUnitId: String?): Any? = null
        override fun getNimbusObject(adFormat: AdFormat?, mediationAdUnitId: String?): Any? = bid
        override fun getPrebidObject(adFormat: AdFormat?, mediationAdUnitId: String?): Any? = null
    }

    private class GamAd(@Suppress("unused") val response: String)

    private fun route(targeting: String): AdListener2? {
        val bid = BidResponse("static", "<div>ad</div>", "c-1").apply { auction_id = "auc-7" }
        val ad = GamAd("""{"tgt":"$targeting"}""")
        val session = AdSession(
            AdEventsBridge(), AdPayload2(AdSdk.GAM, ad, AdFormat.BANNER, "gam-unit"), ad,
            EventBus(AdScopes.getIoScope()), inAppBidding = NimbusBidding(NimbusResponse(bid))
        )
        return AdNetworkRouter.createBannerAdNetwork(session)?.getAdInstance()
    }

    @Test
    fun theNimbusBidNamedByTheGamTargetingGetsTheMraidVerifier() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())!!.storeConfig("sdk_c.json",
            """{"adSdks":{"gam":{"banner":{"tag":{"me":"response","value":"tgt"},
            "iab_auction_id":{"key":"na_id=","ml":11,"reg":"na_id=[\\w-]+"}}}}}""", "ge_sdk_c_exist", "t")
        AdSdkRegistry.getInstance().start()

        assertTrue(route("hb=1&na_id=auc-7") is NimbusBannerAdNetwork)
        assertNull(route("hb=1&na_id=auc-8"))
    }
}
