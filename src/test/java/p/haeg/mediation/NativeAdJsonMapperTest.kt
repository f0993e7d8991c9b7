package p.haeg.mediation

import android.app.Application
import com.my.target.common.models.ImageData
import com.my.target.nativeads.NativeAd
import com.my.target.nativeads.banners.NativeBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The myTarget native mapper on a stand-in native ad: the assets it reports, blank image URLs left out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NativeAdJsonMapperTest {

    private class Banner : NativeBanner() {
        override fun getTitle() = "Country hits"
        override fun getCtaText() = "Install"
        override fun hasVideo() = true
        override fun getIcon() = ImageData(" ")
        override fun getImage() = ImageData("https://cdn.example/ad.png")
    }

    private class Ad(private val banner: NativeBanner?) : NativeAd() {
        override fun getBanner() = banner
    }

    @Test
    fun reportsTheBannerAssetsAndLeavesOutBlankImageUrls() {
        val json = NativeAdJsonMapper().parseFallback(Ad(Banner()))

        assertEquals("Country hits", json.getString("title"))
        assertEquals("Install", json.getString("action_text"))
        assertTrue(json.getBoolean("has_video"))
        assertEquals("https://cdn.example/ad.png", json.getString("image"))
        assertFalse(json.has("icon"))
        assertEquals(0, NativeAdJsonMapper().parseFallback(Ad(null)).length())
        assertEquals(0, NativeAdJsonMapper().parseFallback("not a native ad").length())
    }
}
