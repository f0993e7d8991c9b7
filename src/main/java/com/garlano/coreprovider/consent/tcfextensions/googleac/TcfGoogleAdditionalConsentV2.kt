/*
 * Holds two provider id lists from a version 2 string: consented ids, and ids disclosed in open
 * text. A provider counts as disclosed if it is in either list.
 */
package com.garlano.coreprovider.consent.tcfextensions.googleac

internal class TcfGoogleAdditionalConsentV2 private constructor(
	private val userConsentedAtpProviders: List<String>,
	private val disclosedAtpProviders: List<String>,
) : TcfGoogleAdditionalConsent {

	override fun hasUserConsented(providerId: String): Boolean {
		return providerId in userConsentedAtpProviders
	}

	override fun wasDisclosed(providerId: String): Boolean {
		return providerId in disclosedAtpProviders || providerId in userConsentedAtpProviders
	}

	// V2 is 2 dot separated integer lists (A.B.C … ~ dv.D.E…).
	companion object {
		fun decode(consented: String, disclosed: String): TcfGoogleAdditionalConsentV2 {
			val userConsents = consented.split(".")
			// "dv.5.6" gives [5, 6]. An empty remainder gives an empty list, because splitting ""
			// would yield one empty id. Without "dv.", substringAfter keeps the whole text.
			val openTextDisclosures = disclosed.substringAfter("dv.").let {
				if (it.isNotEmpty()) it.split(".") else emptyList()
			}
			return TcfGoogleAdditionalConsentV2(userConsents, openTextDisclosures)
		}
	}
}
