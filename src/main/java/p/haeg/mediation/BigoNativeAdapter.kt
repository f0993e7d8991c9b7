/*
 * Supplies the ad object and handling for a Bigo native ad. Under AdMob, GAM or MAX, the Bigo
 * NativeAd is found inside the mediator's object by reflection, guided by the registered native
 * config. For other mediators the given object is used as is. There is no ad instance, and the
 * object goes to a controller that pairs a Bigo data extractor with a wrapper and tracker.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

import sg.bigo.ads.api.NativeAd

class BigoNativeAdapter(
    private val adNetworkParams: AdNetworkParams
) : AdNetworkBase() {

    override fun createAdObject() = when (params.mediatorData.sdk) {
        AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> createBigoNativeObject()
        else -> params.adObject
    }

    override fun createAdInstance() = null

    /**
     * getAdObject supplies the wrapper's ad, so the mediator-specific lookup above decides what is
     * wrapped.
     */
    override fun createAdHandle() = AdAdapterController(
        BigoNativeDataExtractor(),
        BigoAdWrapper(
            getAdObject(),
            AdFormat.NATIVE,
            params.mediatorData,
            BigoNativeAdTracker()
        )
    )

    override val params: AdNetworkParams get() = adNetworkParams

    /**
     * Gives null when the Bigo class is missing or no native config is registered.
     */
    private fun createBigoNativeObject() =
        if (AppUtils.classExists("sg.bigo.ads.api.NativeAd")) {
            (AdSdkRegistry.getInstance().getConfig(
                AdSdk.BIGO_ADS,
                AdFormat.NATIVE
            ) as BigoNativeConfig?)?.run {
                        ReflectionHelper.findObject(
                            AdViewType.BIGO_NATIVE_OBJECT,
                            NativeAd::class.java,
                            params.adObject,
                            objectDetails.md
                        )
                    }
                } else null
}
