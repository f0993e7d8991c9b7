package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.amazon.AmazonAdsInitializer

/**
 * Amazon's reaction to a CMP consent change: it reads the stored consent itself, so the action
 * takes nothing from the result.
 */
internal object AmazonCmpConsentChangedAction : () -> Unit {

	override fun invoke() {
		AmazonAdsInitializer.updateGdprConsent()
	}
}
