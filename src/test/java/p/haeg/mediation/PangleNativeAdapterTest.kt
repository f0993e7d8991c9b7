package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A native-ad controller on a stand-in Pangle native ad, configured as the SDK configuration's
 * "pangle"."native" section would: the ad's data it reads (the landing page: the longer address in the
 * ad that holds the metadata's target URL; the creative id; the image ad's icon) is what its checks
 * and reports get.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PangleNativeAdapterTest {

    private class NativeData(val meta: JSONObject, val landing: String) : PAGNativeAdData {
        override fun getTitle() = "Title"
        override fun getDescription() = "An offer"
        override fun getButtonText() = "Install"
        override fun getIcon() = PAGImageItem("https://cdn.example/icon.png")
        override fun getMediaType() = PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeImage
    }

    private class NativeAd(private val data: PAGNativeAdData) : PAGNativeAd {
        override fun getNativeAdData() = data
        override fun getMediaExtraInfo(): Map<String, Any> = mapOf("tag_id" to "tag-1")
    }

    @Test
    fun theControllerReadsTheNativeAdsLandingPageAndCreative() {
        val prefs = Preferences2.getInstance(RuntimeEnvironment.getApplication())!!
        prefs.storeConfig("sdk_c.json",
            """{"adSdks":{"pangle":{"native":{"j_data":{"md":3,"keys":["creative"],"value":"cid"},"l_page":{"key":"target_url","md":3}}}}}""",
            "ge_sdk_c_exist", "t")
        AdSdkRegistry.getInstance().start()
        val meta = JSONObject().put("creative", JSONObject().put("cid", "crea-7").put("target_url", "https://advertiser.example/offer"))
        val ad = NativeAd(NativeData(meta, "https://advertiser.example/offer?click=42"))

        val controller = PangleNativeAdapter(MediationParams(AdSdk.PANGLE, ad, null, null, null, "unit-1"))
        val params = controller.requestAd()

        assertEquals("https://advertiser.example/offer?click=42", params.getString("landingPage"))
        assertEquals("crea-7", params.getString("creativeId"))
        assertEquals("https://cdn.example/icon.png", params.getString("image_link"))
        assertEquals(VastType.NATIVE_AD, controller.adCallback.adResponse)
    }
}
