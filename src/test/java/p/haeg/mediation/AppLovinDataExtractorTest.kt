package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** An AppLovin ad response is kept only for the placement it was served for: its first ad and event id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLovinDataExtractorTest {

    private class Response(val payload: JSONObject)
    private class NativeAdView(val response: Response)

    private val config = object : AdNetworkConfigBase(JSONObject("""{"native":{"raw":{"md":3}}}"""), "native") {}

    private fun ad(adUnitId: String, ads: String) =
        WeakReference<Any>(NativeAdView(Response(JSONObject("""{"ad_unit_id":"$adUnitId","event_id":"ev-7","ads":$ads}"""))))

    @Before
    fun startPreferences() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
    }

    private fun extractor() = AppLovinDataExtractor(config, AdSdk.APPLOVIN, AdFormat.NATIVE, "NATIVE_UNIT")

    @Test
    fun keepsTheFirstAdOfAResponseForItsPlacementUntilCleared() {
        val extractor = extractor()
        extractor.extractData(ad("native_unit", """[{"ad_id":"a1"},{"ad_id":"a2"}]"""))
        assertEquals("a1", extractor.getData()?.optString("ad_id"))
        assertEquals("a1", extractor.getAdId())
        assertEquals("ev-7", extractor.getEventId())

        extractor.extractData(ad("native_unit", """[{"ad_id":"b1"}]"""))
        assertEquals("a1", extractor.getAdId())
        extractor.clearData()
        extractor.extractData(ad("native_unit", """[{"ad_id":"b1"}]"""))
        assertEquals("b1", extractor.getAdId())

        val otherPlacement = extractor()
        otherPlacement.extractData(ad("banner_unit", """[{"ad_id":"c1"}]"""))
        assertNull(otherPlacement.getData())
        assertNull(otherPlacement.getEventId())

        val noAds = extractor()
        noAds.extractData(ad("native_unit", "[]"))
        assertNull(noAds.getData())
        assertEquals("ev-7", noAds.getEventId())
    }
}
