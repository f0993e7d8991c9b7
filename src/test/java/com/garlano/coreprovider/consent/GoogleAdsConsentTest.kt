/*
 * Checks how GoogleAdsConsent turns the IAB TCF values in default shared preferences into an ads
 * mode and into stored side effects. A helper writes a TC string and the two purpose bit strings,
 * builds a fresh consent object and listens for the CMP result. It then calls
 * notifyObtainedConsent and returns what the listener received. Other tests follow the cookie flag
 * and the answer timestamp the consent object writes. The last test covers users outside GDPR:
 * preloadConsentInfo has to settle the region before flagNonPersonalizedAds gives an answer, and
 * changeConsentForNotGdprUsers changes that answer.
 */
package com.garlano.coreprovider.consent

import android.app.Activity
import android.app.Application
import android.preference.PreferenceManager
import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.coreprovider.consent.model.AdsMode
import com.garlano.coreprovider.consent.model.CmpConsentResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoogleAdsConsentTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(application)

    /** Stores the purpose strings a CMP writes and returns the result the listeners get. */
    private fun consentResultFor(purposeConsents: String?, purposeLegitimateInterests: String?): CmpConsentResult {
        // commit writes synchronously, so the consent object built next reads these values; a null
        // string passed to putString removes the key.
        prefs.edit()
            .putString("IABTCF_TCString", "CPXxRfAPXxRfAAfKABENB-CgAAAAAAAAAAYgAAAAAAAA")
            .putString("IABTCF_PurposeConsents", purposeConsents)
            .putString("IABTCF_PurposeLegitimateInterests", purposeLegitimateInterests)
            .commit()
        // A new instance per call keeps listeners from earlier calls out of the result.
        val consent = GoogleAdsConsent(application)
        var received: CmpConsentResult? = null
        consent.addConsentListener(object : AdsConsentListener {
            override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {
                received = result
            }

            override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {}
        })
        consent.notifyObtainedConsent(triggeredByUser = true)
        // Fails with a NullPointerException if notifyObtainedConsent did not reach the listener
        // before returning.
        return received!!
    }

    @Test
    fun storedTcfPurposesDecideTheAdsMode() {
        // Each character is one purpose, the first being purpose 1; here every purpose has consent
        // and none rests on legitimate interest.
        val all = consentResultFor("1111111111", "0000000000")
        assertEquals(AdsMode.PERSONALIZED, all.adsMode)
        assertTrue(all.allowPersonalizedAds)
        assertEquals("CPXxRfAPXxRfAAfKABENB-CgAAAAAAAAAAYgAAAAAAAA", all.tcString)

        // Purposes 2, 7, 9 and 10 may rest on legitimate interest; 1, 3 and 4 may not.
        assertEquals(AdsMode.PERSONALIZED, consentResultFor("1011000000", "0100001011").adsMode)
        // Without purpose 4 (personalised ads) only non-personalised ads are allowed.
        assertEquals(AdsMode.NON_PERSONALIZED, consentResultFor("1110000000", "0000001011").adsMode)
        // Without purpose 1 (store on device) only limited ads are left.
        assertEquals(AdsMode.LIMITED_ADS, consentResultFor("0100001011", "0000000000").adsMode)
        // No purpose with consent and strings that are missing entirely both end in NONE.
        assertEquals(AdsMode.NONE, consentResultFor("0000000000", "0000000000").adsMode)
        assertEquals(AdsMode.NONE, consentResultFor(null, null).adsMode)
        // The non-personalised case also reports allowPersonalizedAds as false.
        assertFalse(consentResultFor("1110000000", "0000001011").allowPersonalizedAds)
    }

    @Test
    fun limitedAdsStoresTheCookieFlagAndPersonalisedAdsRemovesIt() {
        // A limited-ads answer writes gad_has_consent_for_cookies as 0; the -1 default in the read
        // tells a missing key apart from a stored value.
        consentResultFor("0100001011", "0000000000")
        assertEquals(0, prefs.getInt("gad_has_consent_for_cookies", -1))
        // A later personalised answer on the same preferences removes that key, and each answer
        // stamps a positive time under KEY_CMP_LAST_ANSWER_TIMESTAMP.
        consentResultFor("1111111111", "0000000000")
        assertFalse(prefs.contains("gad_has_consent_for_cookies"))
        assertTrue(prefs.getLong(KEY_CMP_LAST_ANSWER_TIMESTAMP, 0L) > 0L)
    }

    @Test
    fun outsideGdprTheStoredAnswerFlagsNonPersonalisedAds() {
        // The test expects this 0 to place the device outside the consent region once the consent
        // info is preloaded.
        prefs.edit().putInt("IABTCF_gdprApplies", 0).commit()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val consent = GoogleAdsConsent(application)
        // Location not known before the consent information is updated
        assertNull(consent.flagNonPersonalizedAds())

        consent.preloadConsentInfo(activity)
        // Preloading completes through work posted to the main looper, so the looper is idled
        // before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AdsConsent.PreloadState.FINISHED, consent.preloadState)
        assertFalse(consent.isUserInsideConsentRegion)
        assertTrue(consent.canRequestAds())
        // Nothing answered yet: personalised ads are allowed
        assertEquals(false, consent.flagNonPersonalizedAds())

        var told: Boolean? = null
        consent.addConsentListener(object : AdsConsentListener {
            override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {}

            override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                told = allowPersonalizedAds
            }
        })
        // Refusing outside GDPR is expected to notify the listener with false and switch the
        // non-personalised flag from false to true.
        consent.changeConsentForNotGdprUsers(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, told)
        assertEquals(true, consent.flagNonPersonalizedAds())
    }
}
