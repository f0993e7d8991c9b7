package de.pellatec.truth

import android.content.Context
import android.os.Bundle
import com.garlano.coreprovider.preferences.LegacyAdPreferencesUseCase
import com.tordato.opensignal.OpenSignalWrapper
import com.welnevo.ok

/** Hands a task bundle to the SDK's task executor in this process. */
object x {
    @JvmStatic
    fun a(context: Context, bundle: Bundle) {
        val sdkInstance = ok.n5
        if (sdkInstance.a == null) {
            sdkInstance.a = context.applicationContext as android.app.Application
        }
        sdkInstance.t(bundle)
    }

    /**
     * Builds the start-up task of the given kind. Kind 6 ([a] the Application): passes the consent
     * kept in the legacy ad preferences on to OpenSignal.
     */
    @JvmStatic
    fun c(kind: Int, a: Any, b: Any): () -> Unit = when (kind) {
        6 -> {
            {
                val application = a as android.app.Application
                OpenSignalWrapper.onUserConsentChanged(application, LegacyAdPreferencesUseCase(application).legacyHasConsentedPersonalizedAds())
            }
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
