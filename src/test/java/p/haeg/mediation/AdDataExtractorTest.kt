package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/**
 * The Pangle full-screen reader on a stand-in ad holding its response: the creative whose target
 * URL is blank gets the app's download URL, and the ad's parent aid comes from its session params.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdDataExtractorTest {

    private class StandInAd(@Suppress("unused") private val response: String)

    @Test
    fun aBlankTargetUrlIsTheAppsDownloadUrl() {
        val config = AdNetworkConfig6(
            JSONObject("""{"interstitial":{"data":{"key":"creatives","md":2},"crid":{"key":"ad_id"}}}"""), "interstitial")
        val reader = AdDataExtractor(config, ReflectionId.PANGLE_JSON_INTERSTITIAL_DATA,
            ReflectionId.PANGLE_JSON_INTERSTITIAL_ALTERNATIVE_DATA, AdFormat.INTERSTITIAL)

        reader.extractData(WeakReference(StandInAd(
            """{"creatives":[{"target_url":"","app":{"download_url":"https://play.example/app"},"session_params":{"parent_aid":"aid-9"}}]}""")))

        val creative = reader.getData()!!.getJSONArray("creatives").getJSONObject(0)
        assertEquals("https://play.example/app", creative.getString("target_url"))
        assertEquals("aid-9", reader.getParentAid())
    }

    @Test
    fun aTargetValueThatIsNeitherUrlNorJsonIsSkipped() {
        val config = AdNetworkConfig6(
            JSONObject("""{"interstitial":{"data":{"key":"creatives","md":2},"data_target":{"key":"title","md":2}}}"""), "interstitial")
        val reader = AdDataExtractor(config, ReflectionId.PANGLE_JSON_INTERSTITIAL_DATA,
            ReflectionId.PANGLE_JSON_INTERSTITIAL_ALTERNATIVE_DATA, AdFormat.INTERSTITIAL)

        reader.extractData(WeakReference(StandInAd("title: Summer sale")))

        assertNull(reader.getData())
    }
}
