/*
 * Supplies the ad object and controller for native sessions. Under MAX, AdMob or GAM mediation,
 * the Vungle native ad is resolved from the loaded ad; otherwise the loaded ad is used directly.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * Format adapter for standalone native network calls.
 */
internal class NativeAdNetworkAdapter(
    private val adNetworkParams: AdSession
) : AdNetworkBase() {

    override fun createAdObject(): Any? {
        return when (params.mediatorData.adSdk) {
            AdSdk.MAX,
            AdSdk.ADMOB,
            AdSdk.GAM -> VungleAdResolver.resolveBaseAd(
                params.loadedAd,
                AdFormat.NATIVE,
                ReflectionId.VUNGLE_NATIVE_OBJECT
            )

            else -> params.loadedAd
        }
    }

    override fun createAdHandle(): AdAdapterController? {
        // Pairs a new NativeViewHolder with a VungleAdAdapter built from getAdObject() and a
        // native InterstitialTracker. This format creates no listener instance.
        return AdAdapterController(
            NativeViewHolder(),
            VungleAdAdapter(
                getAdObject(),
                params.mediatorData,
                AdFormat.NATIVE,
                InterstitialTracker(AdFormat.NATIVE)
            )
        )
    }

    override val params: AdSession
        get() = adNetworkParams

    override fun createAdInstance(): Nothing? {
        return null
    }

}
