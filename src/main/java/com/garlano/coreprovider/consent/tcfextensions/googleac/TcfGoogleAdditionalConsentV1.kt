package com.garlano.coreprovider.consent.tcfextensions.googleac

/**
 * Holds only consented provider ids; V1 carries no disclosure list.
 */
internal class TcfGoogleAdditionalConsentV1 private constructor(
	private val atpProviders: List<String>
) : TcfGoogleAdditionalConsent {

	override fun hasUserConsented(providerId: String): Boolean {
		return providerId in atpProviders
	}

	/**
	 * Always false here, so callers cannot tell a V1 string apart from a provider that was never
	 * disclosed.
	 */
	override fun wasDisclosed(providerId: String): Boolean {
		// We don't support this in V1
		return false
	}

	// V1 content is just dot separated list of vendor identifiers (A.B.C …)
	companion object {
		fun decode(payload: String): TcfGoogleAdditionalConsentV1 {
			// An empty payload gives a list holding one empty string, not an empty list.
			return TcfGoogleAdditionalConsentV1(payload.split("."))
		}
	}
}
