/*
 * Reacts to the ads-consent dialog result: the first consent change detaches this listener and
 * passes true to the activity's changeTopsMenuConsent.
 */
package com.tordato.countryradios.screens.main

import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.consent.listeners.AdsConsentListener
import com.garlano.coreprovider.consent.model.CmpConsentResult

class CmpDialogFinishedListener(
    private val adsConsent: AdsConsent,
    private val activity: MainActivity
) : AdsConsentListener {

    override fun onCmpPopupDisplayed(consented: Boolean) {
        super.onCmpPopupDisplayed(consented)
    }

    override fun onConsentChangedOutsideGdpr(consented: Boolean) {}

    override fun onCmpConsentChanged(consented: Boolean, result: CmpConsentResult) {
        // Removing itself first keeps later consent changes from reaching the activity again.
        adsConsent.removeConsentListener(this)
        activity.changeTopsMenuConsent(true)
    }
}
