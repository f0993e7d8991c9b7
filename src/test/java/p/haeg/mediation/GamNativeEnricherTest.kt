package p.haeg.mediation

import android.app.Application
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A GAM native ad's content before its report is sent, with the SDK configuration's "gam"."native"
 * click-action type 1: a video creative keeps only that click action and its VAST gets the action's
 * URL as ClickThrough; a click action whose URL is no web address points at the app's Play Store page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GamNativeEnricherTest {

    private fun enrich(content: JSONObject): JSONObject {
        val prefs = Preferences2.getInstance(RuntimeEnvironment.getApplication())!!
        prefs.storeConfig("sdk_c.json", """{"adSdks":{"gam":{"native":{"vca_type":1}}}}""", "ge_sdk_c_exist", "t")
        AdSdkRegistry.getInstance().start()
        val report = AdConfig("impression-1", null).apply { this.content = content }
        var done = false
        GamNativeEnricher(Dispatchers.Unconfined).enrichData(report) { done = true }
        assertTrue(done)
        return report.content!!
    }

    @Test
    fun videoCreativeGetsTheConfiguredActionAsClickThrough() {
        val content = enrich(JSONObject("""{"video":{"vast_xml":"<VAST><Linear><MediaFiles/></Linear></VAST>"},
            "tracking_urls_and_actions":{"click_actions":[{"type":1,"url":"https://advertiser.example/a"},{"type":2,"url":"https://other.example/b"}]}}"""))

        val actions = content.getJSONObject("tracking_urls_and_actions").getJSONArray("click_actions")
        assertEquals(1, actions.length())
        assertEquals("https://advertiser.example/a", actions.getJSONObject(0).getString("url"))
        assertEquals(
            "<VAST><Linear><MediaFiles/><VideoClicks><ClickThrough><![CDATA[https://advertiser.example/a]]></ClickThrough></VideoClicks></Linear></VAST>",
            content.getJSONObject("video").getString("vast_xml"))
    }

    @Test
    fun theKeptClickActionIsTheOneWhoseUrlBecameTheClickThrough() {
        val content = enrich(JSONObject("""{"video":{"vast_xml":"<VAST><Linear><MediaFiles/></Linear></VAST>"},
            "tracking_urls_and_actions":{"click_actions":[{"type":2,"url":"https://other.example/b"},{"type":3}]}}"""))

        val actions = content.getJSONObject("tracking_urls_and_actions").getJSONArray("click_actions")
        assertEquals("https://other.example/b", actions.getJSONObject(0).getString("url"))
    }

    @Test
    fun aVastWithSeveralLinearCreativesKeepsThemAll() {
        val content = enrich(JSONObject("""{"video":{"vast_xml":"<VAST><Linear>a</Linear><Linear>b</Linear></VAST>"},
            "tracking_urls_and_actions":{"click_actions":[{"type":1,"url":"https://advertiser.example/a"}]}}"""))

        assertEquals(
            "<VAST><Linear>a<VideoClicks><ClickThrough><![CDATA[https://advertiser.example/a]]></ClickThrough></VideoClicks></Linear><Linear>b</Linear></VAST>",
            content.getJSONObject("video").getString("vast_xml"))
    }

    @Test
    fun clickActionWithoutWebAddressGoesToThePlayStore() {
        val content = enrich(JSONObject("""{"tracking_urls_and_actions":{"click_actions":[
            {"type":2,"url":"market://details?id=com.example.x","app_package_id":"com.example.x"}]}}"""))

        assertEquals("https://play.google.com/store/apps/details?id=com.example.x",
            content.getJSONObject("tracking_urls_and_actions").getJSONArray("click_actions").getJSONObject(0).getString("url"))
    }
}
