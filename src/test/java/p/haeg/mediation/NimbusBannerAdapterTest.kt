package p.haeg.mediation

import android.app.Application
import com.adsbynimbus.openrtb.response.BidResponse
import com.adsbynimbus.request.NimbusResponse
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The Nimbus banner verifier (on BaseInterstitialAdapter) holds an ad only when the session carries
 * the publisher's in-app bidding; the ad it holds is read from the winning stand-in Nimbus bid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NimbusBannerAdapterTest {

    private fun session(bidding: InAppBidding?) = AdSession(
        AdEventsBridge(), MediatorExtraData(AdSdk.GAM, Any(), AdFormat.BANNER, "video-unit"), Any(),
        EventBus(CoroutineScope(Dispatchers.Unconfined)), inAppBidding = bidding
    ).apply { setAdView(InAppBiddingDataExtractor(this)) }

    @Test
    fun theVerifierHoldsTheWinningBidOnlyWithInAppBidding() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
        val bid = NimbusResponse(BidResponse("video", "<?xml version=\"1.0\"?><VAST/>", "id:<crid>77</crid>"))
        val bidding = object : InAppBidding {
            override fun getAmazonObject(adFormat: AdFormat?, mediationAdUnitId: String?): Any? = null
            override fun getNimbusObject(adFormat: AdFormat?, mediationAdUnitId: String?): Any? =
                bid.takeIf { mediationAdUnitId == "video-unit" }
            override fun getPrebidObject(adFormat: AdFormat?, mediationAdUnitId: String?): Any? = null
        }

        val ad = NimbusBannerAdapter(session(bidding)).adObject
        ad.onAdLoaded(null)
        assertEquals(AdSdk.NIMBUS, ad.adNetworkSdk)
        assertEquals(AdMediaType.VIDEO, ad.adType)
        assertEquals("<crid>77</crid>", ad.extractData(null))

        assertNull(NimbusBannerAdapter(session(null)).adObject)
    }
}
