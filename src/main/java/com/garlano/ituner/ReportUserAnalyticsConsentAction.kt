package com.garlano.ituner

import com.garlano.coreprovider.consent.iab.IABTCFUtils

internal class ReportUserAnalyticsConsentAction(private val application: MyApplication) : () -> Unit {

	override fun invoke() {
		val consents = IABTCFUtils.getTcfPurposeConsents(application)
		val legInt = IABTCFUtils.getTcfPurposeLegitimateInterests(application)
		// TCF purposes allowed either by consent or by legitimate interest
		val tcfData = consents.toMutableSet()
		tcfData.addAll(legInt)

		// Purpose 1 (storage) gates both ad storage and analytics storage.
		var adStorage = tcfData.contains(1)
		// Personalization and ad user data also need storage, so neither is true without purpose 1.
		var adPersonalization = adStorage && tcfData.contains(3) && tcfData.contains(4)
		var adUserData = adStorage && tcfData.contains(7)
		var analyticsStorage = tcfData.contains(1)
		application.analyticsManager.setUserAnalyticsConsent(analyticsStorage, adStorage, adUserData, adPersonalization)
	}
}
