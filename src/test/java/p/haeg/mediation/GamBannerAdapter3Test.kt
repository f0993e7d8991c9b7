package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A GAM banner's creative id: the value after '=' in the configured pattern's match, within the
 * text the "cid" search finds in the banner; the network key the mediation names wins once loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GamBannerAdapter3Test {

    private class Response(val url: String)
    private class Banner(val response: Response)

    private val config = GamAdConfig(JSONObject(
        """{"banner":{"cid":[{"key":"adview","md":3,"reg":"ai=[^&]+"}]}}"""))
    private val banner = Banner(Response("https://googleads.g.doubleclick.net/pagead/adview?ai=CkgKEAjw&sig=x"))

    @Before
    fun setUp() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
    }

    @Test
    fun theCreativeIdIsThePatternsValueUnlessTheMediationNamesOne() {
        val found = GamBannerAdapter3(banner, AdPayload2(AdSdk.GAM, banner, AdFormat.BANNER, "unit"), config)
        assertEquals("CkgKEAjw", found.extractData(banner))

        val named = GamBannerAdapter3(banner,
            AdPayload2(AdSdk.GAM, banner, AdFormat.BANNER, "unit", "net-crid", null), config)
        named.onAdLoaded(banner)
        assertEquals("net-crid", named.extractData(banner))
    }
}
