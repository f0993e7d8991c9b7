package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.fyber.inneractive.sdk.external.ImpressionData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * How the DT Exchange (Fyber) reader tells an ad's creative id and kind from what a spot holds,
 * configured as the SDK configuration's "fyber"."interstitial" section would: the response headers
 * (found by the creative-id key in any case), else a raw XML response, with the impression data's
 * creative id as the last resort.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FyberAdDataTest {

    private class Content(val headers: Map<String, String>?, val xml: String?, val impression: ImpressionData?)

    @Before
    fun startPreferences() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
    }

    private fun reader() = FyberAdData(
        object : AdNetworkConfig(
            JSONObject(
                """{"interstitial":{"cid":{"key":"X-IA-Creative-ID"},"resId":{"key":"X-IA-Ad-ID"},
                "adType":{"key":"X-IA-Ad-Type"},"unitType":{"key":"X-IA-Unit-Type"},"mapH":{"md":3}}}"""
            ), "interstitial"
        ) {},
        AdSdk.FYBER, AdFormat.INTERSTITIAL, "spot-1",
        FyberReflectionIds(
            ReflectionId.UNCACHEABLE, ReflectionId.UNCACHEABLE, ReflectionId.UNCACHEABLE, ReflectionId.UNCACHEABLE,
            ReflectionId.UNCACHEABLE, ReflectionId.UNCACHEABLE, ReflectionId.UNCACHEABLE, ReflectionId.UNCACHEABLE
        )
    )

    @Test
    fun theHeadersGiveIdsAndAVideoNeedsBothTheVideoUnitAndCreativeType8() {
        val video = reader().apply {
            parseResponse(Content(mapOf("x-ia-creative-id" to "crea-7", "x-ia-ad-id" to "ad-1", "x-ia-ad-type" to "8", "x-ia-unit-type" to "Rewarded_VIDEO"), null, null))
        }
        assertEquals("crea-7", video.creativeId)
        assertEquals("ad-1", video.adId)
        assertTrue(video.isVideo())

        val display = reader().apply {
            parseResponse(Content(mapOf("X-IA-Creative-ID" to "crea-8", "X-IA-Ad-Type" to "8", "X-IA-Unit-Type" to "display"), null, null))
        }
        assertEquals("crea-8", display.creativeId)
        assertFalse(display.isVideo())
    }

    @Test
    fun withoutHeadersARawXmlResponseIsTheVideoAndTheImpressionDataGivesTheCreativeId() {
        val xml = "<tns:Response><tns:Ad><VAST version=\"3.0\"></VAST></tns:Ad></tns:Response>"
        val reader = reader().apply {
            parseResponse(Content(null, xml, ImpressionData().apply { creativeId = "imp-3" }))
        }
        assertTrue(reader.isXmlResponse)
        assertEquals(xml, reader.videoUrl)
        assertTrue(reader.isVideo())
        assertEquals("imp-3", reader.creativeId)
    }
}
