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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/**
 * The in-app bidding reader on a stand-in Nimbus auction the publisher hands over for its ad unit:
 * what it makes of the winning bid (media type, VAST or MRAID markup, creative id).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppBiddingDataExtractorTest {

    private class NimbusBidding(private val bids: Map<String, NimbusResponse>) : InAppBidding {
        override fun getAmazonObject(adFormat: AdFormat?, mediationAdUnitId: String?): Any? = null
        override fun getNimbusObject(adFormat: AdFormat?, mediationAdUnitId: String?): Any? = bids[mediationAdUnitId]
        override fun getPrebidObject(adFormat: AdFormat?, mediationAdUnitId: String?): Any? = null
    }

    private fun read(bidding: InAppBidding, adUnit: String): InAppBiddingDataExtractor {
        val session = AdSession(
            AdEventsBridge(), MediatorExtraData(AdSdk.GAM, Any(), AdFormat.BANNER, adUnit), null,
            EventBus(CoroutineScope(Dispatchers.Unconfined)), inAppBidding = bidding
        )
        return InAppBiddingDataExtractor(session).apply { extractData(WeakReference(bidding)) }
    }

    @Test
    fun aVideoBidIsReadAsVastAndOtherBidsAsMraid() {
        val bidding = NimbusBidding(
            mapOf(
                "video-unit" to NimbusResponse(BidResponse("video", "<?xml version=\"1.0\"?><VAST/>", "id:<crid>77</crid>")),
                "banner-unit" to NimbusResponse(BidResponse("static", "<div>ad</div>", "c-9"))
            )
        )

        val video = read(bidding, "video-unit")
        assertTrue(video.isVast())
        assertEquals(AdMediaType.VIDEO, video.getAdType())
        assertEquals("<crid>77</crid>", video.getCreativeId())

        val banner = read(bidding, "banner-unit")
        assertFalse(banner.isVast())
        assertEquals(AdMediaType.MRAID, banner.getAdType())
        assertEquals("<div>ad</div>", banner.getMraidMarkup())
        assertEquals("c-9", banner.getCreativeId())

        // no bid for the unit: nothing is read
        assertEquals(AdMediaType.UNKNOWN, read(bidding, "other-unit").getAdType())
    }
}
