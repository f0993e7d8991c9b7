/*
 * Keeps ad pacing state in the app's default shared preferences: first launch time, last
 * interstitial and app-open dismissal times, a zapping click count and an analytics LTV in micro
 * USD. Most keys are read from string resources on every access, while the LTV key is a fixed
 * constant. A timestamp that was never stored reads as UNASSIGNED_TIMESTAMP (-1), and the click
 * count reads as 0.
 */
package com.garlano.coreprovider.preferences

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import androidx.core.content.edit
import android.preference.PreferenceManager
import com.garlano.coreprovider.ads.R

open class AdPreferencesUseCase(applicationContext: Context) {

	private val settings: SharedPreferences?
	private val resources: Resources

	/**
	 * Only read here; nothing in this class writes the first launch key.
	 */
	val firstLaunchTimestamp: Long
		get() = settings?.getLong(resources.getString(R.string.pref_key_first_launch_time), UNASSIGNED_TIMESTAMP) ?: UNASSIGNED_TIMESTAMP

	var timestampForLastInterstitialDismissed: Long
		get() = settings?.getLong(resources.getString(R.string.pref_key_other_last_interstitial_dismissed), UNASSIGNED_TIMESTAMP) ?: UNASSIGNED_TIMESTAMP
		set(timestampMillis) {
			// The core-ktx edit uses apply by default, so the value is written to disk
			// asynchronously. Later reads in the same process still see it at once.
			settings?.edit {
				putLong(resources.getString(R.string.pref_key_other_last_interstitial_dismissed), timestampMillis)
			}
		}

	var timestampForLastAppOpenDismissed: Long
		get() = settings?.getLong(resources.getString(R.string.pref_key_other_last_app_open_dismissed), UNASSIGNED_TIMESTAMP) ?: UNASSIGNED_TIMESTAMP
		set(timestampMillis) {
			settings?.edit {
				putLong(resources.getString(R.string.pref_key_other_last_app_open_dismissed), timestampMillis)
			}
		}

	var zappingClickCount: Int
		get() = settings?.getInt(resources.getString(R.string.pref_key_other_zapping_click_count), 0) ?: 0
		set(clickCount) {
			settings?.edit {
				putInt(resources.getString(R.string.pref_key_other_zapping_click_count), clickCount)
			}
		}

	var analyticsLtv: Long
		get() = settings!!.getLong(KEY_ANALYTICS_LTV, 0L)
		set(microsUSD) {
			settings!!.edit {
				putLong(KEY_ANALYTICS_LTV, microsUSD)
			}
		}

	init {
		resources = applicationContext.resources
		settings = applicationContext.getSharedPreferences(
			PreferenceManager.getDefaultSharedPreferencesName(applicationContext),
			Context.MODE_PRIVATE
		)
	}

	/**
	 * Puts the interstitial dismissal time back to -1 and sets the click count in one edit, so
	 * both changes are applied together.
	 */
	fun resetInterstitialRules(clickCount: Int) {
		settings?.edit {
			putLong(resources.getString(R.string.pref_key_other_last_interstitial_dismissed), UNASSIGNED_TIMESTAMP)
			putInt(resources.getString(R.string.pref_key_other_zapping_click_count), clickCount)
		}
	}

	companion object {

		private const val KEY_ANALYTICS_LTV = "appgen.ads.analytics_ltv_usd"

		const val UNASSIGNED_TIMESTAMP = -1L
	}
}
