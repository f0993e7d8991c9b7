/*
 * Starts the Criteo publisher SDK with debug logging off. An init failure is caught and its stack
 * trace printed instead of being thrown, so the caller goes on. The consent methods delegate to
 * empty stubs.
 */
package com.garlano.coreprovider.ads.networks.criteo

import android.app.Application
import com.garlano.coreprovider.consent.model.CmpConsentResult
import com.criteo.publisher.Criteo
import com.criteo.publisher.CriteoInitException
import timber.log.Timber

object CriteoInitializer {


    @JvmStatic
    fun init(application: Application, publisherId: String) {
        try {
            Timber.d("Calling Criteo.Builder() init")
            Criteo.Builder(
                application,
                publisherId
            ).debugLogsEnabled(false)
                .init()
        } catch (e: CriteoInitException) {
            e.printStackTrace()
        }

    }

    fun changeLegacyConsent() {

        // NOT SUPPORTED
    }

    fun changeConsent() {
        /* NOT SUPPORTED */
    }

    fun updateLegacyConsent(allowPersonalized: Boolean) = changeLegacyConsent()

    fun updateCmpConsent(result: CmpConsentResult) = changeConsent()

}
