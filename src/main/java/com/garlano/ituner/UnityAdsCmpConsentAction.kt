package com.garlano.ituner

import android.app.Application
import com.garlano.coreprovider.ads.networks.unityads.UnityAdsInitializer
import com.garlano.coreprovider.consent.model.CmpConsentResult

/**
 * Passes a CMP consent result on to Unity Ads.
 */
internal class UnityAdsCmpConsentAction(
	private val application: Application,
	private val result: CmpConsentResult
) : () -> Unit {

	override fun invoke() {
		UnityAdsInitializer.updateCmpConsent(application, result)
	}
}
