package de.pellatec.truth

import android.content.Context
import android.os.Bundle
import com.garlano.coreprovider.preferences.LegacyAdPreferencesUseCase
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.home.tabitem.`HomeTabItemAdapter$OnItemActionListener`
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
     * kept in the legacy ad preferences on to OpenSignal. Kinds 9 and 10 (the favourites' and the
     * recents' undo; [a] the list's listener, [b] the removed item): adds it back through the
     * listener's favourite toggle.
     */
    @JvmStatic
    fun c(kind: Int, a: Any, b: Any): () -> Unit = when (kind) {
        6 -> {
            {
                val application = a as android.app.Application
                OpenSignalWrapper.onUserConsentChanged(application, LegacyAdPreferencesUseCase(application).legacyHasConsentedPersonalizedAds())
            }
        }
        9, 10 -> {
            { (a as `HomeTabItemAdapter$OnItemActionListener`).onFavoriteClicked(b as UserSelectable) }
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
