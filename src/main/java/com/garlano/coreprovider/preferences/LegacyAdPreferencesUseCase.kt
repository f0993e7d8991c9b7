/*
 * Stores one legacy personalized-ads consent flag in the default shared preferences. An unset flag
 * reads as consented (true), so userDataExists is what tells a stored choice apart from that
 * default.
 */
package com.garlano.coreprovider.preferences

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import android.preference.PreferenceManager

class LegacyAdPreferencesUseCase(
	application: Application
) {

	private val settings = application.getSharedPreferences(
		PreferenceManager.getDefaultSharedPreferencesName(application),
		Context.MODE_PRIVATE
	)
	private val consentKey = "pref_other_consent_personalized_ads"

	fun legacyHasConsentedPersonalizedAds(): Boolean {
		return settings?.getBoolean(consentKey, true) ?: true
	}

	fun setLegacyConsentedPersonalizedAds(newValue: Boolean) {
		settings?.edit {
			putBoolean(consentKey, newValue)
		}
	}

	fun userDataExists(): Boolean = settings?.contains(consentKey) ?: false
}
