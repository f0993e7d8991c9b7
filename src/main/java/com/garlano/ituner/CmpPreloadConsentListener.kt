/*
 * When the consent preload finishes outside the consent region, it notifies AdManager and, unless
 * non-personalized ads are flagged, records non-GDPR consent on the main thread.
 */
package com.garlano.ituner

import android.os.Handler
import android.os.Looper
import com.garlano.coreprovider.consent.listeners.PreloadConsentListener
import com.garlano.ituner.ad.AdManager

class CmpPreloadConsentListener(
        private val application: MyApplication
) : PreloadConsentListener {

    override fun onRequestStarted() {
        super.onRequestStarted()
    }

    override fun onRequestFinished(
            preloadSuccess: Boolean,
            insideConsentRegion: Boolean,
            mustShowForm: Boolean
    ) {
        // Inside the region, neither AdManager nor adsConsent is touched by this listener.
        if (insideConsentRegion) {
            return
        }

        AdManager.onCmpConsentChanged()

        // Comparing with true lets a null flag count as not flagged, so consent is still recorded.
        if (application.adsConsent.flagNonPersonalizedAds() == true) {
            return
        }

        // The change is queued on the main looper instead of running inline in this callback.
        Handler(Looper.getMainLooper()).post {
            // Outside the consent region: record consent for users not covered by GDPR
            application.adsConsent.changeConsentForNotGdprUsers(true)
        }
    }
}
