package p.haeg.mediation

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/**
 * The Pangle banner reader on a stand-in Pangle banner holding its metadata JSON, configured as the
 * SDK configuration's "pangle"."banner" section would: the landing URL it reports and the creative id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PangleBannerAdapter4Test {

    private class PangleBanner(val meta: JSONObject)

    private val config = BannerConfig3(
        JSONObject("""{"banner":{"data":{"md":3},"crid":{"md":3,"keys":["creative"],"value":"cid"}}}""")
    )

    @Before
    fun startPreferences() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
    }

    private fun read(targetUrl: String): PangleBannerAdapter4 {
        val meta = JSONObject()
            .put("creative", JSONObject().put("dynamic_creative", JSONObject().put("target_url", targetUrl).toString()).put("cid", "crea-1"))
            .put("app", JSONObject().put("download_url", "https://play.example/app"))
        return PangleBannerAdapter4(config).apply { extractData(WeakReference(PangleBanner(meta))) }
    }

    @Test
    fun theCreativesTargetUrlWinsAndTheAppDownloadUrlStandsInForABlankOne() {
        val withTarget = read("https://advertiser.example/offer")
        assertEquals("https://advertiser.example/offer", (withTarget.getData() as JSONObject).getString("target_url"))
        assertEquals("crea-1", withTarget.getCreativeId())
        assertEquals(AdMediaType.NORMAL, withTarget.getMediaType())

        val blank = read("")
        assertEquals("https://play.example/app", (blank.getData() as JSONObject).getString("target_url"))
    }

    @Test
    fun aCreativeWithoutDynamicCreativeTakesTheAppDownloadUrl() {
        val meta = JSONObject()
            .put("creative", JSONObject().put("cid", "crea-2"))
            .put("app", JSONObject().put("download_url", "https://play.example/app"))
        val reader = PangleBannerAdapter4(config).apply { extractData(WeakReference(PangleBanner(meta))) }

        assertEquals("https://play.example/app", (reader.getData() as JSONObject).getString("target_url"))
        assertEquals("crea-2", reader.getCreativeId())
    }
}
