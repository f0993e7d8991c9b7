/*
 * Fallback result used when parsing fails: it reports no consent and no disclosure for any
 * provider.
 */
package com.garlano.coreprovider.consent.tcfextensions.googleac

internal object TcfGoogleAdditionalConsentNoop : TcfGoogleAdditionalConsent {

	override fun hasUserConsented(providerId: String): Boolean = false

	override fun wasDisclosed(providerId: String): Boolean = false
}
