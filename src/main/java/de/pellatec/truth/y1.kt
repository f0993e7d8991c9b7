package de.pellatec.truth

import android.content.Context
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.ad.natives.AdvancedNativeAd
import com.garlano.ituner.application.AppSettingsManager
import com.tordato.radios.ma.R

/** The native ads a list mixes into its items. */
object y1 {
    /**
     * Gives a new native ad view for the list ([placement] tells the lists apart) while the user
     * sees ads: not for a paid app, nor while AdManager shows no native ads.
     */
    @JvmStatic
    fun a(context: Context, placement: Int): () -> AdvancedNativeAd? = {
        if (AppSettingsManager.isPaid || !AdManager.canShowNativeAds) null
        else AdvancedNativeAd(context).apply { setLayoutResource(R.layout.native_ad) }
    }
}
