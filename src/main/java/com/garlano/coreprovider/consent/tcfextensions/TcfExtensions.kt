/*
 * Parses a Google Additional Consent string into a consent lookup. The text before the first '~'
 * picks the version, and the segments after it go to the V1 or V2 decoder. Any failure is logged
 * and reported to Crashlytics, and it yields the no-op result.
 */
package com.garlano.coreprovider.consent.tcfextensions

import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsent
import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsentNoop
import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsentV1
import com.garlano.coreprovider.consent.tcfextensions.googleac.TcfGoogleAdditionalConsentV2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

internal object TcfExtensions {

	fun decodeGoogleAdditionalConsent(value: String): TcfGoogleAdditionalConsent {
		return runCatching {
			// For example "2~1.2~dv.3" gives version "2", consented "1.2" and disclosed "dv.3". A
			// missing segment, such as "1" alone, throws an index error that runCatching catches.
			val params = value.split('~')
			when (val version = params[0]) {
				"1" -> TcfGoogleAdditionalConsentV1.decode(params[1])
				"2" -> TcfGoogleAdditionalConsentV2.decode(params[1], params[2])
				else -> throw RuntimeException("Unrecognized version $version for Google Additional Consent Mode")
			}
		}.onFailure { cause ->
			Timber.d(cause, "Error parsing Additional Consent data")
			FirebaseCrashlytics.getInstance().recordException(cause)
		}.getOrDefault(TcfGoogleAdditionalConsentNoop)
	}
}
