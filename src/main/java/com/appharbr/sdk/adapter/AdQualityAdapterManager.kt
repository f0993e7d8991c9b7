package com.appharbr.sdk.adapter

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdResult
import com.appharbr.sdk.engine.AdStateResult
import com.appharbr.sdk.engine.adformat.AdFormat
import java.util.Collections
import java.util.IdentityHashMap

/**
 * What a mediation that integrates the SDK directly shares with it: its listener, and the ad units
 * and ads the SDK has a verdict on. Without a listener no mediation is integrated, and the SDK
 * keeps its references in its own cache instead.
 */
class AdQualityAdapterManager {
    @Volatile
    var adQualityListener: AdQualityListener? = null

    val directMediationAdReferences = DirectMediationAdReferences()

    fun isMediationIntegrated(): Boolean = adQualityListener != null

    fun removeAd(adFormat: AdFormat, ad: Any) {
        directMediationAdReferences.remove(adFormat, ad)
    }

    fun removeBannerViews(views: List<ViewGroup>) {
        views.forEach { directMediationAdReferences.remove(AdFormat.BANNER, it) }
    }

    fun removeAllViews() {
        directMediationAdReferences.removeFormat(AdFormat.BANNER)
    }

    /** Ad units by format, and the verdict on each ad, kept by identity. */
    class DirectMediationAdReferences {
        private val adUnits = HashMap<AdFormat, MutableSet<String>>()
        private val results = HashMap<AdFormat, MutableMap<Any, AdResult>>()

        @Synchronized
        fun addAdUnit(adUnitId: String, adFormat: AdFormat) {
            adUnits.getOrPut(adFormat) { HashSet() }.add(adUnitId)
        }

        @Synchronized
        fun putAdResult(ad: Any, adFormat: AdFormat, result: AdResult) {
            results.getOrPut(adFormat) { Collections.synchronizedMap(IdentityHashMap()) }[ad] = result
        }

        /** The verdict on the ad, UNKNOWN for an ad without one. */
        @Synchronized
        fun getAdResult(ad: Any, adFormat: AdFormat): AdResult =
            results[adFormat]?.get(ad) ?: AdResult(AdStateResult.UNKNOWN)

        @Synchronized
        fun remove(adFormat: AdFormat, ad: Any) {
            results[adFormat]?.remove(ad)
        }

        @Synchronized
        fun removeFormat(adFormat: AdFormat) {
            results.remove(adFormat)
        }

        @Synchronized
        fun clear() {
            adUnits.clear()
            results.clear()
        }
    }
}
