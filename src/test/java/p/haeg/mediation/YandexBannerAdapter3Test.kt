package p.haeg.mediation

import android.app.Application
import android.content.Context
import com.yandex.mobile.ads.banner.BannerAdView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/**
 * The Yandex banner reader on a stand-in banner view holding a native ad response, configured as
 * the SDK configuration's Yandex "banner" section would: the native ad's first entry becomes the
 * JSON the SDK checks (title, description, image and its size, landing page).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YandexBannerAdapter3Test {

    private class StandInBanner(context: Context, @Suppress("unused") private val response: String) : BannerAdView(context)

    @Test
    fun readsTheFirstNativeAdOfTheBannersResponse() {
        val response = JSONObject().put("native", JSONObject().put("ads", org.json.JSONArray().put(JSONObject()
            .put("assets", org.json.JSONArray()
                .put(JSONObject().put("name", "title").put("value", "Cheap flights"))
                .put(JSONObject().put("name", "body").put("value", "Fly today"))
                .put(JSONObject().put("name", "media").put("value", JSONObject().put("image",
                    JSONObject().put("url", "https://img.example/a.png").put("w", 300).put("h", 250)))))
            .put("link", JSONObject().put("url", "https://advertiser.example/offer")))))
        val config = YandexConfig(JSONObject("""{"banner":{"data":{"key":"\"native\"","md":2}}}"""))

        val reader = YandexBannerAdapter3(config)
        reader.extractData(WeakReference(StandInBanner(RuntimeEnvironment.getApplication(), response.toString())))

        val data = reader.getData() as JSONObject
        assertEquals("Cheap flights", data.getString("title"))
        assertEquals("Fly today", data.getString("description"))
        assertEquals("https://img.example/a.png", data.getString("image"))
        assertEquals(300, data.getInt("imageW"))
        assertEquals("https://advertiser.example/offer", data.getString("landing_page"))
        assertEquals(AdMediaType.NORMAL, reader.getMediaType())
        assertEquals(VastType.NATIVE_BANNER_AD, reader.getAdFormatType())
    }

    @Test
    fun keepsTheMraidMarkupOfABannerWithoutNativeData() {
        val mraid = "<html><script src=\"mraid.js\"></script></html>"
        val reader = YandexBannerAdapter3(YandexConfig(JSONObject("""{"banner":{"ac":{"key":"mraid.js","md":2}}}""")))
        reader.extractData(WeakReference(StandInBanner(RuntimeEnvironment.getApplication(), mraid)))

        assertEquals(mraid, reader.getData())
        assertEquals(AdMediaType.MRAID, reader.getMediaType())
    }
}
