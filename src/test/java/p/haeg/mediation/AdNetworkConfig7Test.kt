package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * An ironSource interstitial's creative id found by the configuration's "cid" entries: the first
 * entry whose key some text in the ad contains, no longer than the entry's "ml"; the entry that
 * matched is tried first next time and keeps the text found. A Facebook interstitial section
 * lacking a sub-section keeps that sub-section's defaults.
 */
class AdNetworkConfig7Test {

    private class Creative(val markup: String)
    private class StandInAd(val creative: Creative, val other: String = "plain")

    private val config = MediationConfig(JSONObject(
        """{"interstitial":{"cid":[{"key":"crid=","md":3,"ml":40},{"key":"creative_id:","md":3,"ml":40}]}}"""))

    @Test
    fun theFirstMatchingEntryGivesTheCreativeId() {
        val ad = StandInAd(Creative("{creative_id:c-42}"))
        assertEquals("{creative_id:c-42}", config.findCid(ad, AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL))
        assertEquals("creative_id:", config.getCidConfig()!!.key)

        val tooLong = StandInAd(Creative("crid=" + "x".repeat(60)))
        assertNull(config.findCid(tooLong, AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL))
    }

    @Test
    fun aFacebookInterstitialSectionWithoutMaxAdviewKeepsItsDefault() {
        val facebook = InterstitialConfig7(JSONObject("""{"interstitial":{"wv":{"md":7}}}"""))
        assertEquals(7, facebook.getWebViewConfig().md)
        assertEquals(10, facebook.getMaxAdViewConfig().md)
    }
}
