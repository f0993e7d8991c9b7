package com.garlano.coreprovider.consent.tcfextensions.googleac

/**
 * Implementations answer per provider id, and ids are compared as plain strings.
 */
interface TcfGoogleAdditionalConsent {

	fun hasUserConsented(providerId: String): Boolean

	/**
	 * Returns true if disclosed in open text or consented in data processing, false otherwise
	 */
	fun wasDisclosed(providerId: String): Boolean
}
