/*
 * Drives the consent screen for users outside GDPR under Robolectric. A GoogleAdsConsent with a
 * listener is built first, then the activity is started from its own intent and its header texts
 * are checked. A tap on the refusal button is followed by idling the main looper. The test then
 * expects the activity to be finishing, the listener to have been told false and the consent
 * object to report no tracking consent.
 */
package com.garlano.coreprovider.ads.notgdpr

import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.garlano.coreprovider.ads.R
import com.garlano.coreprovider.consent.GoogleAdsConsent
import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.coreprovider.consent.model.CmpConsentResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotGdprConsentActivityTest {

    @Test
    fun answeringNoStoresTheRefusalAndClosesTheScreen() {
        val application: Application = RuntimeEnvironment.getApplication()
        val consent = GoogleAdsConsent(application)
        // Stays null unless the listener fires, so the later check for false also proves the
        // callback ran.
        var told: Boolean? = null
        consent.addConsentListener(object : AdsConsentListener {
            override fun onCmpConsentChanged(triggeredByUser: Boolean, result: CmpConsentResult) {}

            override fun onConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) {
                told = allowPersonalizedAds
            }
        })

        val activity = Robolectric.buildActivity(NotGdprConsentActivity::class.java, NotGdprConsentActivity.intent(application))
            .setup().get()
        // The app's name stands in the title and in place of "myTuner" in the texts
        val appName = application.getString(R.string.app_header_name)
        assertEquals(appName, activity.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertFalse(activity.findViewById<TextView>(R.id.tv_message_first)!!.text.contains("myTuner"))

        activity.findViewById<Button>(R.id.btn_consent_no)!!.performClick()
        // Work posted by the click handler runs only when the main looper is idled, so this comes
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(false, told)
        assertFalse(consent.hasUserConsentedToDataTracking())
    }
}
