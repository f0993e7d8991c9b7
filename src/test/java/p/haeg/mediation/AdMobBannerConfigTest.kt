package p.haeg.mediation

import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A banner's creative id found by the configuration's "cid" entries, tried in order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdMobBannerConfigTest {

    private class Response(val body: String)
    private class BannerAd(val response: Response?)

    @Test
    fun theFirstCidEntryWhoseKeyTheAdCarriesGivesTheCreativeId() {
        val config = AdMobBannerConfig(JSONObject(
            """{"banner":{"cid":[{"key":"crid_missing","md":3},{"key":"gqid","md":3}]}}"""))
        val ad = BannerAd(Response("""{"gqid":"CkgKEAjw","ad_type":"banner"}"""))

        assertEquals("""{"gqid":"CkgKEAjw","ad_type":"banner"}""", config.findCid(ad, AdSdk.ADMOB, AdFormat.BANNER))
        assertEquals("gqid", config.cidConfig.key)
        assertEquals(config.cidConfig.cidRawData, config.findCid(ad, AdSdk.ADMOB, AdFormat.BANNER))

        assertNull(config.findCid(BannerAd(null), AdSdk.ADMOB, AdFormat.BANNER))
        assertNull(config.cidConfig.cidRawData)
    }
}
