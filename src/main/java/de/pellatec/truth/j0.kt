package de.pellatec.truth

import com.garlano.coreprovider.consent.model.CmpConsentResult
import com.garlano.monedata.MonedataWrapper

/** The host app's consent tasks, built by kind around the value they capture. */
object j0 {
    /** Kind 9: the CMP consent result's TC string goes to the data-monetisation SDK. */
    @JvmStatic
    fun b(captured: Any, kind: Int): () -> Unit = when (kind) {
        9 -> { -> MonedataWrapper.updateGdprConsent((captured as CmpConsentResult).tcString) }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
